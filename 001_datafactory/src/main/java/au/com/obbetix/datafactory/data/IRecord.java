package au.com.obbetix.datafactory.data;

import java.io.Serializable;

/**
 * Common root of metadata and data records, so all of them must be Serializable.
 */
public interface IRecord extends Serializable {

    /**
     * Called when data record is constructed and metadata is linked, allows dynamic fields to be persisted on the data record
     */
    void initConstructableFields();

}
