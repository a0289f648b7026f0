/*
 * Rebuilds a map from type to records out of a DataHolder, then lets callers copy one type's
 * records into their own list or drop a type.
 */
package au.com.obbetix.datafactory.data.jaxb;

import au.com.obbetix.datafactory.data.IDataRecord;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class DataHolderFacade {
	private final static Logger LOG = Logger.getLogger(DataHolderFacade.class);
	private final Map<String, Collection<IDataRecord>> data = new HashMap<String, Collection<IDataRecord>>();

	public DataHolderFacade(DataHolder dataHolder) {
		if (dataHolder != null && dataHolder.data != null) {
			for (MapEntryWrapper entry : dataHolder.data) {
				String type = entry.key;
				if (type != null) {
					// Null keys are skipped. For a repeated type, put replaces the earlier
					// collection and its records are appended to the new one, so A:[r1] then
					// A:[r2] gives [r2, r1], changing the holder's collection in place.
					Collection<IDataRecord> checkList = data.put(type, entry.values);
					if (checkList != null) {
						LOG.warn("Two List joined");
						data.get(type).addAll(checkList);
					}
				}
			}
		}
	}

	/**
	 * Adds nothing when the type is absent or has no records.
	 */
	public void getDataByType(String type, List recordListToAddTo) {
		Collection<IDataRecord> records = data.get(type);
		if (records != null && records.size() > 0)
			recordListToAddTo.addAll(records);
	}

	public void deleteDataByType(String type) {
		data.remove(type);
	}
}
