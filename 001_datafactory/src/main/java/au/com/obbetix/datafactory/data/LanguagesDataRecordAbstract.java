/*
 * Concrete record type with fourteen language descriptions, a smaller set than
 * LanguagesDataRecord, built the same way: each string is bound to its Solr field name from
 * Fields, and the add-or-delete code and metadata come from AbstractDataRecord. It carries no
 * @MappedSuperclass annotation, so JPA does not map its fields for subclasses. Its record id gets
 * no suffix either, so getRecordId returns document type plus region only.
 */
package au.com.obbetix.datafactory.data;

import org.apache.solr.client.solrj.beans.Field;

public class LanguagesDataRecordAbstract extends AbstractDataRecord {

    private static final long serialVersionUID = 1L;

    /**
     * Protected like the eight fields after it; subclasses may set these directly.
     */
    @Field( Fields.NAME_DESCRIPTION_RU )
    protected String description_ru;

    @Field( Fields.NAME_DESCRIPTION_FR )
    protected String description_fr;

    @Field( Fields.NAME_DESCRIPTION_NL )
    protected String description_nl;

    @Field( Fields.NAME_DESCRIPTION_ES )
    protected String description_es;

    @Field( Fields.NAME_DESCRIPTION_IT )
    protected String description_it;

    @Field( Fields.NAME_DESCRIPTION_PT )
    protected String description_pt;

    @Field( Fields.NAME_DESCRIPTION_JA )
    protected String description_ja;

    @Field( Fields.NAME_DESCRIPTION_DE )
    protected String description_de;

    @Field( Fields.NAME_DESCRIPTION_CN )
    protected String description_cn;

    /**
     * The last five fields are private and reachable only through the accessors.
     */
    @Field( Fields.NAME_DESCRIPTION_EN )
    private String description_en;

    @Field( Fields.NAME_DESCRIPTION_DA )
    private String description_da;

    @Field( Fields.NAME_DESCRIPTION_AT )
    private String description_at;

    @Field( Fields.NAME_DESCRIPTION_HU )
    private String description_hu;

    @Field( Fields.NAME_DESCRIPTION_NO )
    private String description_no;

    //~ Constructors
    //---------------------------------

    public LanguagesDataRecordAbstract( final MetaData metaData ) {
        // Copies id, source type, update time and region from the metadata via the base
        // constructors; metaData must not be null.
        super( metaData );
    }

    /**
     * Empty instance for binders; metadata and record-id inputs stay unset until setters run.
     */
    public LanguagesDataRecordAbstract() {
    }

    //~ Getters/Setters
    //------------------------------------

    public String getDescription_no() {
        return description_no;
    }

    public void setDescription_no( final String description_no ) {
        this.description_no = description_no;
    }

    public String getDescription_hu() {
        return description_hu;
    }

    public void setDescription_hu( final String description_hu ) {
        this.description_hu = description_hu;
    }

    public String getDescription_at() {
        return description_at;
    }

    public void setDescription_at( final String description_at ) {
        this.description_at = description_at;
    }

    public String getDescription_da() {
        return description_da;
    }

    public void setDescription_da( final String description_da ) {
        this.description_da = description_da;
    }

    public String getDescription_ru() {
        return description_ru;
    }

    public void setDescription_ru( final String description_ru ) {
        this.description_ru = description_ru;
    }

    public String getDescription_fr() {
        return description_fr;
    }

    public void setDescription_fr( final String description_fr ) {
        this.description_fr = description_fr;
    }

    public String getDescription_nl() {
        return description_nl;
    }

    public void setDescription_nl( final String description_nl ) {
        this.description_nl = description_nl;
    }

    public String getDescription_es() {
        return description_es;
    }

    public void setDescription_es( final String description_es ) {
        this.description_es = description_es;
    }

    public String getDescription_it() {
        return description_it;
    }

    public void setDescription_it( final String description_it ) {
        this.description_it = description_it;
    }

    public String getDescription_pt() {
        return description_pt;
    }

    public void setDescription_pt( final String description_pt ) {
        this.description_pt = description_pt;
    }

    public String getDescription_ja() {
        return description_ja;
    }

    public void setDescription_ja( final String description_ja ) {
        this.description_ja = description_ja;
    }

    public String getDescription_de() {
        return description_de;
    }

    public void setDescription_de( final String description_de ) {
        this.description_de = description_de;
    }

    public String getDescription_cn() {
        return description_cn;
    }

    public void setDescription_cn( final String description_cn ) {
        this.description_cn = description_cn;
    }

    public String getDescription_en() {
        return description_en;
    }

    public void setDescription_en( final String description_en ) {
        this.description_en = description_en;
    }

    /**
     * Adds nothing to the id, so type "PARTS" and region "AU" give "PARTSAU" for every record of
     * that kind.
     */
    @Override
    protected void appendReconstructibleId( final StringBuilder id ) {
    }

    /**
     * A separate method from the inherited getMetaDocumentType, since names are case-sensitive; it
     * always returns null.
     */
    public String getMetaDocumenttype() {
        return null;
    }
}
