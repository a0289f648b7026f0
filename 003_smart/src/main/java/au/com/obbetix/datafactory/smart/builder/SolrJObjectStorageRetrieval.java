package au.com.obbetix.datafactory.smart.builder;

import java.util.ArrayList;
import java.util.List;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.response.QueryResponse;

/**
 * This class retrieves the complete set of "generic" objects annotated with
 * SolrJ fields binding annotations, i.e. org.apache.solr.client.solrj.beans.Field
 * from SOLR. The SOLR requests are split into portions of PORTION_SIZE rows each.
 * <p>
 * 
 * All retrieved records are kept in memory.
 *
 * @param <T> SolrJ annotated class
 */
public class SolrJObjectStorageRetrieval<T> extends SolrJAbstractStorageRetrieval {
	
	// Number of objects retrieved per request.
	private static final int PORTION_SIZE = 10000;

	private static final Integer SOLRJ_QUERY_ROWS = PORTION_SIZE;

	public SolrJObjectStorageRetrieval(String url) throws Exception {
		super(url);
	}

	/**
	 * Retrieves all the beans from a SOLR query. The retrieval is split into multiple
	 * requests that hand PORTION_SIZE (Solr rows size) records at a time. The retrieved
	 * records are bound to the target type and, if a string pool is given, their
	 * fields are interned.
	 */
	public List<T> getObjects(String query,
			Class<T> type,
			IStringPoolContainer<T> stringPool,
			String[] fields) throws Exception {
		List<T> allRecords = new ArrayList<T>();
		int startFrom = 0;
		
		List<T> beans;
		SolrQuery solrQuery = new SolrQuery();
		solrQuery.setQuery(query);
		solrQuery.setRows(SOLRJ_QUERY_ROWS);
		if (fields != null) {
			solrQuery.setFields(fields);
		}
		// Requests pages until one comes back with fewer than SOLRJ_QUERY_ROWS rows. With exactly
		// 20000 matches this makes three requests, and the last one returns no rows.
		do {
			solrQuery.setStart(startFrom);
			QueryResponse rsp = server.query(solrQuery);
			beans = rsp.getBeans(type);
			// Strings are interned before the beans are added, so the result list only holds beans
			// that have already been through the pool.
			if (stringPool != null) {
				for (T bean : beans) {
					stringPool.internStrings(bean);
				}
			}
			allRecords.addAll(beans);
			// The offset moves by the page size requested, not by the rows received. The two
			// differ only on the last, short page, after which the loop ends.
			startFrom += SOLRJ_QUERY_ROWS;
		} while (beans.size() == SOLRJ_QUERY_ROWS);
		return allRecords;
	}
	
}
