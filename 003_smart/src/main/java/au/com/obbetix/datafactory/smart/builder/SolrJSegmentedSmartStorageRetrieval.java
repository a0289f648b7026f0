/*
 * Pages through a Solr query's results as IRecord beans, one segment per call. The constructor
 * calls reset to set the query and rewind the offset to 0. Each getNextSegment call then fetches
 * from that offset, 10000 rows by default.
 */
package au.com.obbetix.datafactory.smart.builder;

import au.com.obbetix.datafactory.data.IRecord;

import java.util.List;

import org.apache.log4j.Logger;
import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.response.QueryResponse;

public class SolrJSegmentedSmartStorageRetrieval<T extends IRecord> extends SolrJAbstractStorageRetrieval {
	private static final Logger LOG = Logger.getLogger(SolrJSegmentedSmartStorageRetrieval.class);
	private static final int PORTION_SIZE = 10000;
	
	private SolrQuery solrQuery;
	private int startFrom;
	
	public SolrJSegmentedSmartStorageRetrieval(String url, String query) throws Exception {
		super(url);
		reset(query);
	}
	
	public void reset(String query) {
		solrQuery = new SolrQuery();
		solrQuery.setQuery(query);
		startFrom = 0;
	}
	
	public List<T> getNextSegment(Class<T> type) throws Exception {
		return getNextSegment(type, PORTION_SIZE);
	}
	
	public List<T> getNextSegment(Class<T> type, int rows) throws Exception {
		solrQuery.setRows(rows);
		solrQuery.setStart(startFrom);

		QueryResponse rsp = server.query(solrQuery);
		List<T> records = rsp.getBeans(type);
		// The offset moves by the number of records actually returned. After an empty page it
		// stays put, so later calls keep returning empty lists.
		startFrom += records.size();

		return records;
	}
}
