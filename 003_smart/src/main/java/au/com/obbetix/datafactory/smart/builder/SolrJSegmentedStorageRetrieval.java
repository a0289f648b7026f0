/*
 * Pages through a Solr query's results as IDataRecord beans, one segment per call. The constructor
 * calls reset to set the query and rewind the offset to 0. Each getNextSegment call then fetches
 * from that offset, 10000 rows by default, or with a field list when one is chosen.
 */
package au.com.obbetix.datafactory.smart.builder;

import au.com.obbetix.datafactory.data.IDataRecord;

import java.util.List;

import org.apache.log4j.Logger;
import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.response.QueryResponse;

public class SolrJSegmentedStorageRetrieval<T extends IDataRecord> extends SolrJAbstractStorageRetrieval {
	private static final Logger LOG = Logger.getLogger(SolrJSegmentedStorageRetrieval.class);
	private static final int PORTION_SIZE = 10000;
	
	private SolrQuery solrQuery;
	private int startFrom;
	
	public SolrJSegmentedStorageRetrieval(String url, String query) throws Exception {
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
		// The offset advances by the records returned, so asking for 10000 and getting 3 moves the
		// next start by only 3.
		startFrom += records.size();

		return records;
	}
	
	public List<T> getNextSegmentSelectedFields(Class<T> type, int rows, String[] fields) throws Exception {
		solrQuery.setRows(rows);
		solrQuery.setStart(startFrom);
		// The field list is set on the shared query object, so it also applies to later
		// getNextSegment calls until reset builds a new query.
		solrQuery.setFields(fields);

		QueryResponse rsp = server.query(solrQuery);
		List<T> records = rsp.getBeans(type);
		startFrom += records.size();

		return records;
	}

}
