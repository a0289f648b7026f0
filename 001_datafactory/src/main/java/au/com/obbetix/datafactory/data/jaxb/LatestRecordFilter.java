/*
 * Keeps, for each type, the single record with the greatest getMetaUpdated value and exports the
 * kept records whose isAddFlag is true as a DataHolder.
 */
package au.com.obbetix.datafactory.data.jaxb;

import au.com.obbetix.datafactory.data.IDataRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LatestRecordFilter   {
	
    protected HashMap<String, HashMap<String, IDataRecord>> data;

    public LatestRecordFilter() {
    	data = new HashMap<String, HashMap<String, IDataRecord>>();
    }
    
    public void addLatestRecord(String type, IDataRecord newRecord) {
    	// all records of a type share one key, so only the most recently updated one is kept
    	String key = null;
    	HashMap<String, IDataRecord> map = data.get(type);
    	if (map == null) {
    		map = new HashMap<String, IDataRecord>();
    		data.put(type, map);
    	}
    	IDataRecord existedRecord = map.get(key);
    	// The comparison is strict, so a tie keeps the earlier record: stored 100 and new 100
    	// keeps the stored one, while new 150 replaces it.
    	if (existedRecord == null || newRecord.getMetaUpdated() > existedRecord.getMetaUpdated()) {
    		map.put(key, newRecord);
    	}
    }

    public DataHolder getDataHolder() {
    	DataHolder holder = new DataHolder();
    	holder.data = new ArrayList<MapEntryWrapper>(data.size());
    	for (Map.Entry<String, HashMap<String, IDataRecord>> entry : data.entrySet()) {
    		MapEntryWrapper wrapper = new MapEntryWrapper();
    		wrapper.key = entry.getKey();
    		for(Iterator<IDataRecord> it = entry.getValue().values().iterator();it.hasNext();){
    			// Removal goes through the live map, so rejected records also leave the filter and
    			// a later addLatestRecord for that type finds no stored record.
    			if(!it.next().isAddFlag()) it.remove();
    		}
    		wrapper.values = entry.getValue().values();
    		holder.data.add(wrapper);
    	}
    	return holder;
    }
}
