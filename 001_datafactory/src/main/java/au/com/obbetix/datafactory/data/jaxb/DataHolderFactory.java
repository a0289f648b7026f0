/*
 * Groups records into one list per type and turns the grouping into a DataHolder with one
 * MapEntryWrapper per type.
 */
package au.com.obbetix.datafactory.data.jaxb;

import au.com.obbetix.datafactory.data.IRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataHolderFactory {
	
    protected HashMap<String, List<IRecord>> data;

    public DataHolderFactory() {
    	data = new HashMap<String, List<IRecord>>();
    }
    
    /**
     * The list for a type is created on its first record; duplicates are kept and a null type is a
     * valid HashMap key.
     */
    public void addRecord(String type, IRecord newRecord) {
    	List<IRecord> records = data.get(type);
    	if (records == null) {
    		records = new ArrayList<IRecord>();
    		data.put(type, records);
    	}
		records.add(newRecord);
    }

    public DataHolder getDataHolder() {
    	DataHolder holder = new DataHolder();
    	holder.data = new ArrayList<MapEntryWrapper>(data.size());
    	for (Map.Entry<String, List<IRecord>> entry : data.entrySet()) {
    		MapEntryWrapper wrapper = new MapEntryWrapper();
    		wrapper.key = entry.getKey();
    		// The wrapper gets the factory's own list, not a copy, so records added afterwards
    		// also appear in the holder.
    		wrapper.values = entry.getValue();
    		holder.data.add(wrapper);
    	}
    	return holder;
    }
}
