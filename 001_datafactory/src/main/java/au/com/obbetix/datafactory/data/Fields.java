/*
 * Constant names of Solr document fields, used by the @Field annotations on the record classes so
 * each Java property maps to the same named field wherever it appears. Changing a value renames
 * the stored field, so documents already indexed under the old name no longer bind to that
 * property.
 */
package au.com.obbetix.datafactory.data;

public class Fields {
    /**
     * Persistent id of a document, separate from the recordId built from metadata.
     */
    public static final String NAME_ID = "id";

    /**
     * Shared by data records (their built id) and MetaData (its generated id), so both kinds of
     * document store their key under this one name.
     */
    public static final String NAME_RECORD_ID = "recordId";
    /**
     * Holds, on each data record, the recordId of the MetaData it was built from.
     */
    public static final String NAME_METADATA_RECORD_ID = "metaRecordId";
    public static final String NAME_META_SOURCETYPE = "meta_sourcetype";
    public static final String NAME_META_UPDATED = "meta_updated";
    public static final String NAME_META_SOURCE_REGION = "meta_sourceregion";
    public static final String NAME_META_DOCUMENT_TYPE = "meta_documenttype";
    /**
     * MetaData binds meta_sourcename, directory, fullSourcePath and meta_received to its own
     * properties.
     */
    public static final String NAME_META_SOURCENAME = "meta_sourcename";
    public static final String NAME_META_DIRECTORY = "directory";
    public static final String NAME_META_FULL_SOURCE_PATH = "fullSourcePath";
    public static final String NAME_META_INDEXED = "meta_indexed";
    public static final String NAME_META_RECEIVED = "meta_received";
    public static final String NAME_META_USER = "meta_user";
    public static final String NAME_META_FR_SOURCEDATATYPE = "fr_sourcedatatype";
    public static final String NAME_META_FR_FRANCHISENAME = "fr_franchisename";

    public static final String NAME_VERSION_DESCRIPTOR = "versionDescriptor";
    public static final String NAME_VERSION_DOC_TYPE = "versionDocType";

    /**
     * Holds the code AbstractDataRecord compares with "1" for delete and "2" for add.
     */
    public static final String NAME_ADD_AND_DEL_CODE = "AddAndDelCode";

    public static final String NAME_DESCRIPTION = "Description";

    /**
     * One description field per suffix; LanguagesDataRecord maps every one of these 25 names to a
     * property of its own, LanguagesDataRecordAbstract 14 of them.
     */
    public static final String NAME_DESCRIPTION_DA = "Description_da";
    public static final String NAME_DESCRIPTION_EN = "Description_en";
    public static final String NAME_DESCRIPTION_AU = "Description_au";
    public static final String NAME_DESCRIPTION_RU = "Description_ru";
    public static final String NAME_DESCRIPTION_CN = "Description_cn";
    public static final String NAME_DESCRIPTION_JA = "Description_ja";
    public static final String NAME_DESCRIPTION_ES = "Description_es";
    public static final String NAME_DESCRIPTION_IT = "Description_it";
    public static final String NAME_DESCRIPTION_PT = "Description_pt";
    public static final String NAME_DESCRIPTION_FR = "Description_fr";
    public static final String NAME_DESCRIPTION_NL = "Description_nl";
    public static final String NAME_DESCRIPTION_DE = "Description_de";
    public static final String NAME_DESCRIPTION_AT = "Description_at";
    public static final String NAME_DESCRIPTION_HU = "Description_hu";
    public static final String NAME_DESCRIPTION_NO = "Description_no";
    public static final String NAME_DESCRIPTION_T1 = "Description_t1";
    public static final String NAME_DESCRIPTION_TH = "Description_th";
    public static final String NAME_DESCRIPTION_VI = "Description_vi";
    public static final String NAME_DESCRIPTION_SV = "Description_sv";
    public static final String NAME_DESCRIPTION_TR = "Description_tr";
    public static final String NAME_DESCRIPTION_CZ = "Description_cz";
    public static final String NAME_DESCRIPTION_EL = "Description_el";
    public static final String NAME_DESCRIPTION_FI = "Description_fi";
    public static final String NAME_DESCRIPTION_PO = "Description_po";
    public static final String NAME_DESCRIPTION_RO = "Description_ro";

    /**
     * Names for locating text inside a source file: file name and location, page and line number,
     * and text kept for searching.
     */
    public static final String NAME_FILE_NAME = "FileName";
    public static final String NAME_FILE_LOCATION = "FileLocation";
    public static final String NAME_PAGE_NUMBER = "PageNumber";
    public static final String NAME_LINE_NUMBER = "LineNumber";
    public static final String NAME_PDF_SEARCH_TEXT = "pdfSearchText";

    public static final String NAME_TITLE = "Title";

    public static final String NAME_PART_NUMBER = "PartNumber";
    public static final String NAME_REVISION_NO = "RevisionNo";

    public static final String NAME_WEEK_OF_YEAR = "WeekOfYear";
    public static final String NAME_WEBTOOLS_VERSION = "WebToolsVersion";
    public static final String NAME_SOURCE_FILE_DATE = "SourceFileDate";

}
