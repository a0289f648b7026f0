/*
 * Loads every result of a query as IDataRecord beans in a single call. It pages through Solr 10000
 * rows at a time using POST requests and gathers all pages in memory. Each bean can be passed to a
 * string pool, and a field list can narrow what Solr returns.
 */
package au.com.obbetix.datafactory.smart.builder;

import au.com.obbetix.datafactory.data.IDataRecord;

import java.util.ArrayList;
import java.util.List;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.SolrRequest;
import org.apache.solr.client.solrj.response.QueryResponse;

public class SolrJStorageRetrieval<T extends IDataRecord> extends SolrJAbstractStorageRetrieval {
	private static final int PORTION_SIZE = 10000;

	private static final Integer SOLRJ_QUERY_ROWS = PORTION_SIZE;

	public SolrJStorageRetrieval(String url) throws Exception {
		super(url);
	}

	public List<T> getBeans(String query, Class<T> type) throws Exception {
		return getBeans(query, type, null, null);
	}

	public List<T> getBeans(
			String query,
			Class<T> type,
			String[] fields,
			IStringPoolContainer<T> stringPool) throws Exception {
		ArrayList<T> allRecords = new ArrayList<T>();
		if (stringPool == null) {
			// A do-nothing pool lets the loop call internStrings on every bean without a null
			// check.
			stringPool = new IStringPoolContainer<T>()
			{
				@Override
				public void internStrings(T dataRecord)
				{
				}
			};
		}
		List<T> beans;
		int startFrom = 0;
		
		SolrQuery solrQuery = new SolrQuery();
		solrQuery.setQuery(query);
		solrQuery.setRows(SOLRJ_QUERY_ROWS);
		// An empty field array is treated like null, so Solr keeps its default field list.
		if (fields != null && fields.length > 0) {
			solrQuery.setFields(fields);
		}

		do {
			solrQuery.setStart(startFrom);

			// The query is sent as a POST, so its parameters travel in the request body rather
			// than the URL.
			QueryResponse rsp = server.query(solrQuery, SolrRequest.METHOD.POST);
			beans = rsp.getBeans(type);
			for (T bean : beans) {
				stringPool.internStrings(bean);
			}

			allRecords.addAll(beans);
			startFrom += SOLRJ_QUERY_ROWS;
		} while (beans.size() == SOLRJ_QUERY_ROWS);
		return allRecords;
	}
}
