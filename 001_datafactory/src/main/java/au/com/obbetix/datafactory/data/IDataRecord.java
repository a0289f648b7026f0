package au.com.obbetix.datafactory.data;

/**
 * Records carrying an add or delete action and an id unique within their source data type.
 */
public interface IDataRecord extends IRecord {

    /**
     * Determines the action on this data record.
     * 
     * @return True if an add, false otherwise, delete.
     */
    boolean isAddFlag();

    /**
     * returns the unique id for a given source data type
     */
    String getRecordId();

    long getMetaUpdated();

    /**
     * The id of the parent meta data record.
     * 
     * @param metaDataId
     */
    void setMetaRecordId( String metaDataId );

    String getCatalogueCode();

    /**
     * returns the persistant id
     */
    String getId();

}
