/*
 * Concrete record type that adds one description string per language suffix to the add-or-delete
 * record, each bound to the matching Solr field name from Fields and mapped for JPA as a
 * superclass. It supplies no suffix to the record id, so getRecordId returns only document type
 * plus region, and every instance sharing those two values gets the same id unless setRecordId or
 * a subclass override changes it. Fields from description_ru to description_cn are protected and
 * open to subclasses; the remaining sixteen are private and reached only through their getters and
 * setters.
 */
package au.com.obbetix.datafactory.data;

import javax.persistence.MappedSuperclass;

import org.apache.solr.client.solrj.beans.Field;

/**
 * Lets JPA entities inheriting from this class map its fields as their own columns; the class
 * itself is not an entity.
 */
@MappedSuperclass
public class LanguagesDataRecord extends AbstractDataRecord {

    /**
     * Fixed version id keeps serialized instances compatible while the field set is unchanged;
     * adding a language changes the layout but not this value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Protected, like the eight fields after it, so subclasses can set descriptions directly.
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
     * From here on the fields are private; subclasses must go through the accessors.
     */
    @Field( Fields.NAME_DESCRIPTION_EN )
    private String description_en;

    @Field( Fields.NAME_DESCRIPTION_AU )
    private String description_au;

    @Field( Fields.NAME_DESCRIPTION_DA )
    private String description_da;

    @Field( Fields.NAME_DESCRIPTION_AT )
    private String description_at;

    @Field( Fields.NAME_DESCRIPTION_HU )
    private String description_hu;

    @Field( Fields.NAME_DESCRIPTION_NO )
    private String description_no;

    @Field( Fields.NAME_DESCRIPTION_T1 )
    private String description_t1;

    @Field( Fields.NAME_DESCRIPTION_VI )
    private String description_vi;

    @Field( Fields.NAME_DESCRIPTION_TH )
    private String description_th;

    @Field( Fields.NAME_DESCRIPTION_SV )
    private String description_sv;

    @Field( Fields.NAME_DESCRIPTION_TR )
    private String description_tr;

    @Field( Fields.NAME_DESCRIPTION_FI )
    private String description_fi;

    @Field( Fields.NAME_DESCRIPTION_PO )
    private String description_po;

    @Field( Fields.NAME_DESCRIPTION_EL )
    private String description_el;

    @Field( Fields.NAME_DESCRIPTION_CZ )
    private String description_cz;

    /**
     * Last of the language fields; a new language needs a constant in Fields, a field here and a
     * getter/setter pair.
     */
    @Field( Fields.NAME_DESCRIPTION_RO )
    private String description_ro;

    //~ Constructors
    //---------------------------------

    public LanguagesDataRecord( final MetaData metaData ) {
        // Copies id, source type, update time and region from the metadata through the base
        // constructors; metaData must not be null.
        super( metaData );
    }

    /**
     * Leaves every metadata field unset, for binders that create an empty instance and fill it
     * afterwards; getRecordId then builds from whatever was set before its first call, e.g. "null"
     * alone when nothing was.
     */
    public LanguagesDataRecord() {
    }

    //~ Getters/Setters
    //------------------------------------

    public String getDescription_ro() {
        // Accessors store and return values as given, with no checks; null is kept as null.
        return description_ro;
    }

    public void setDescription_ro( final String description_ro ) {
        this.description_ro = description_ro;
    }

    public String getDescription_sv() {
        return description_sv;
    }

    public void setDescription_sv( final String description_sv ) {
        this.description_sv = description_sv;
    }

    public String getDescription_tr() {
        return description_tr;
    }

    public void setDescription_tr( final String description_tr ) {
        this.description_tr = description_tr;
    }

    public String getDescription_fi() {
        return description_fi;
    }

    public void setDescription_fi( final String description_fi ) {
        this.description_fi = description_fi;
    }

    public String getDescription_po() {
        return description_po;
    }

    public void setDescription_po( final String description_po ) {
        this.description_po = description_po;
    }

    public String getDescription_el() {
        return description_el;
    }

    public void setDescription_el( final String description_el ) {
        this.description_el = description_el;
    }

    public String getDescription_cz() {
        return description_cz;
    }

    public void setDescription_cz( final String description_cz ) {
        this.description_cz = description_cz;
    }

    public String getDescription_t1() {
        return description_t1;
    }

    public void setDescription_t1( final String description_t1 ) {
        this.description_t1 = description_t1;
    }

    public String getDescription_vi() {
        return description_vi;
    }

    public void setDescription_vi( final String description_vi ) {
        this.description_vi = description_vi;
    }

    public String getDescription_th() {
        return description_th;
    }

    public void setDescription_th( final String description_th ) {
        this.description_th = description_th;
    }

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

    /**
     * Accessor order differs from field order; that has no effect on Solr binding, which reads the
     * annotated fields.
     */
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

    public String getDescription_au() {
        return description_au;
    }

    public void setDescription_au( final String description_au ) {
        this.description_au = description_au;
    }

    /**
     * Adds nothing to the id: document type "PARTS" and region "AU" give "PARTSAU" for every
     * record of that kind, so distinct records need setRecordId or an override here.
     */
    @Override
    protected void appendReconstructibleId( final StringBuilder id ) {
    }

    /**
     * Separate from the inherited getMetaDocumentType because Java names are case-sensitive; this
     * one returns null whatever the document type holds.
     */
    public String getMetaDocumenttype() {
        return null;
    }
}
