/*
 * Collects every IRecord bean for a query by pulling default-size segments from a segmented reader
 * until one comes back empty. It fails if the total grows past the limit.
 */
package au.com.obbetix.datafactory.smart.builder;

import au.com.obbetix.datafactory.data.IRecord;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SolrJSmartStorageRetrieval<T extends IRecord> {
	private static final Logger LOG = Logger.getLogger(SolrJSmartStorageRetrieval.class);
	private static final int MAX_RECORDS_LIMIT = 500000; 
	
	private SolrJSegmentedSmartStorageRetrieval<T> retrieval;
	
	public SolrJSmartStorageRetrieval(String url) throws Exception {
		// The query starts as null; each getBeansByQuery call resets the reader with its own query
		// first.
		retrieval = new SolrJSegmentedSmartStorageRetrieval<T>(url, null);
	}
	
	public List<T> getBeansByQuery(Class<T> type, String query) throws Exception {
		retrieval.reset(query);
		List<T> records = new ArrayList<T>();
		List<T> segment;
		while((segment = retrieval.getNextSegment(type)).size() > 0) {
			records.addAll(segment);
			// The limit is checked after each addition: 50 full pages of 10000 reach 500000 and
			// pass, and the 51st page throws.
			if( records.size() > MAX_RECORDS_LIMIT ) {
				String message = "Records size reached the limit " + MAX_RECORDS_LIMIT;
				LOG.error( message );
				throw new Exception( message );
			}
		}
		
		return records;
	}
}
