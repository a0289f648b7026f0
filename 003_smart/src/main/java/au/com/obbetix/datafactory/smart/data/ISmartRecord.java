package au.com.obbetix.datafactory.smart.data;

import au.com.obbetix.datafactory.data.IRecord;

/**
 * Smart-store record type, adding nothing to IRecord.
 */
public interface ISmartRecord extends IRecord {
}
