/*
 * Base for Solr- and JPA-mapped data records: it keeps a persistent id, a record id and metadata
 * values that the second constructor copies from a MetaData. getRecordId builds the record id on
 * first use from the document type, the optional region and a suffix each subclass writes in
 * appendReconstructibleId, then caches it; initConstructableFields forces that build. setRecordId
 * and setReconstructibleId both overwrite the cached value, so after either call the id is no
 * longer built.
 */
package au.com.obbetix.datafactory.data;

import java.io.Serializable;

import javax.persistence.MappedSuperclass;

import org.apache.solr.client.solrj.beans.Field;

@MappedSuperclass
public abstract class BaseAbstractDataRecord implements IDataRecord, Serializable {

    //~ Instance fields
    //--------------------------------

    private static final long serialVersionUID = 1L;

    @Field( Fields.NAME_ID )
    protected String id;

    @Field( Fields.NAME_RECORD_ID )
    private String recordId;

    @Field( Fields.NAME_METADATA_RECORD_ID )
    protected String metaRecordId;

    @Field( Fields.NAME_META_SOURCETYPE )
    protected String metaSourceType;

    @Field( Fields.NAME_META_DOCUMENT_TYPE )
    protected String metaDocumentType;

    @Field( Fields.NAME_META_UPDATED )
    protected long metaUpdated;

    @Field( Fields.NAME_META_SOURCE_REGION )
    protected String metaSourceRegion;

    //~ Constructors
    //-----------------------------

    public BaseAbstractDataRecord() {
    }

    /**
     * metaData must not be null; its getId generates an id when none is set, so the parent id is
     * fixed from this point.
     */
    public BaseAbstractDataRecord( final MetaData metaData ) {
        this.metaRecordId = metaData.getId();
        this.metaSourceType = metaData.getMetaSourceType();
        // Document type starts equal to the source type; changing it later only affects the record
        // id if done before getRecordId first runs.
        this.metaDocumentType = metaSourceType;
        this.metaUpdated = metaData.getMetaUpdated();
        this.metaSourceRegion = metaData.getMetaSourceRegion();
    }

    //~ Methods
    //--------------------------------------

    protected abstract void appendReconstructibleId( StringBuilder stringBuilder );

    public void initConstructableFields() {
        // Called only for its side effect of building and caching the record id while the metadata
        // fields are filled.
        getRecordId();
    }

    public String getCatalogueCode() {
        return null;
    }

    public boolean isAddFlag() {
        // Default treats every record as an add; AbstractDataRecord overrides this with a code
        // check.
        return true;
    }

    //~ Getters/Setters
    //---------------------------------

    public String getId() {
        return id;
    }

    public void setId( final String id ) {
        this.id = id;
    }

    public String getMetaSourceRegion() {
        return metaSourceRegion;
    }

    public void setMetaSourceRegion( final String region ) {
        this.metaSourceRegion = region;
    }

    public String getMetaSourceType() {
        return metaSourceType;
    }

    public void setMetaSourceType( final String metaSourceType ) {
        this.metaSourceType = metaSourceType;
    }

    /**
     * Lazily builds the record id from metaDocumentType + metaSourceRegion + the subclass's reconstructible id.
     */
    public String getRecordId() {
        // The build happens once; later changes to type, region or suffix inputs are ignored
        // because the cached string is returned.
        if ( recordId == null ) {
            final StringBuilder id = new StringBuilder();
            // A null document type is appended as the text "null". Example: type "PARTS", region
            // "AU" and suffix "42" give "PARTSAU42"; with region null the result is "PARTS42".
            id.append( metaDocumentType );
            if ( metaSourceRegion != null ) {
                id.append( metaSourceRegion );
            }
            appendReconstructibleId( id );
            this.recordId = id.toString();
        }
        return recordId;
    }

    public void setReconstructibleId( final String reconstructibleId ) {
        this.recordId = reconstructibleId;
    }

    public String getMetaRecordId() {
        return metaRecordId;
    }

    public void setMetaRecordId( final String metaDataId ) {
        this.metaRecordId = metaDataId;
    }

    public long getMetaUpdated() {
        return metaUpdated;
    }

    public void setMetaUpdated( final long metaUpdated ) {
        this.metaUpdated = metaUpdated;
    }

    public void setRecordId( final String recordId ) {
        this.recordId = recordId;
    }

    public String getMetaDocumentType() {
        return metaDocumentType;
    }

    public void setMetaDocumentType( final String metaDocumentType ) {
        this.metaDocumentType = metaDocumentType;
    }

}
