/*
 * Collects every IDataRecord bean for a query by pulling default-size segments from a segmented
 * reader until one comes back empty. It fails if the total grows past the limit.
 */
package au.com.obbetix.datafactory.smart.builder;

import au.com.obbetix.datafactory.data.IDataRecord;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SolrJSimpleStorageRetrieval<T extends IDataRecord> {
	private static final Logger LOG = Logger.getLogger(SolrJSimpleStorageRetrieval.class);
	private static final int MAX_RECORDS_LIMIT = 500000; 
	
	private SolrJSegmentedStorageRetrieval<T> retrieval;
	
	public SolrJSimpleStorageRetrieval(String url) throws Exception {
		// The query starts as null; each getBeansBySimpleQuery call resets the reader with its own
		// query first.
		retrieval = new SolrJSegmentedStorageRetrieval<T>(url, null);
	}
	
	public List<T> getBeansBySimpleQuery(Class<T> type, String query) throws Exception {
		retrieval.reset(query);
		List<T> records = new ArrayList<T>();
		List<T> segment;
		while((segment = retrieval.getNextSegment(type)).size() > 0) {
			records.addAll(segment);
			// The limit is checked after each segment is added. With 10000-row pages, 50 full
			// pages make 500000, which passes; a 51st page makes 510000 and throws.
			if( records.size() > MAX_RECORDS_LIMIT ) {
				String message = "Records size reached the limit " + MAX_RECORDS_LIMIT;
				LOG.error( message );
				throw new Exception( message );
			}
		}
		
		return records;
	}
}
