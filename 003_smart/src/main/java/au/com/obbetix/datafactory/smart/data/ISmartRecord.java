package au.com.obbetix.datafactory.smart.data;

import au.com.obbetix.datafactory.data.IRecord;

/**
 * Smart-store record type: an IRecord with the record's number.
 */
public interface ISmartRecord extends IRecord {

	int getId();

	void setId(int id);
}
