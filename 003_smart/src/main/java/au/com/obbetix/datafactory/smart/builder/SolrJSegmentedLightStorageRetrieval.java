/*
 * Fetches a Solr query's results one page at a time, binding each page to beans of the given type
 * and, when a pool is set, interning their strings. The constructor calls reset, which builds a
 * fresh query and rewinds the offset to 0. Each getNextSegmentLight call then requests the rows
 * after the offset and moves the offset on. The caller decides when to stop calling.
 */
package au.com.obbetix.datafactory.smart.builder;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.response.QueryResponse;

public class SolrJSegmentedLightStorageRetrieval<T> extends SolrJAbstractStorageRetrieval {
	private static final Logger LOG = Logger.getLogger(SolrJSegmentedLightStorageRetrieval.class);
	private static final int PORTION_SIZE = 10000;
	
	private SolrQuery solrQuery;
	private int startFrom;
	private String[] fields;
	IStringPoolContainer<T> stringPool;
	
	public SolrJSegmentedLightStorageRetrieval(String url, String query, IStringPoolContainer<T> stringPool, String[] fields) throws Exception {
		super(url);
		reset(query, fields, stringPool);
	}
	
	public void reset(String query, String[] fieldsArr, IStringPoolContainer<T> stringPool) {
		solrQuery = new SolrQuery();
		solrQuery.setQuery(query);
		startFrom = 0;
		if( fieldsArr != null )
		{
			solrQuery.setFields( fieldsArr );
			this.fields = fieldsArr;
		}
		
		this.stringPool = stringPool;
	}
	
	public List<T> getNextSegmentLight(Class<T> type) throws Exception {
		return getNextSegmentLight( type, PORTION_SIZE );
	}
	
	public List<T> getNextSegmentLight(Class<T> type, int rows) throws Exception {
		List<T> allRecords = new ArrayList<T>();
		
		solrQuery.setRows(rows);
		solrQuery.setStart(startFrom);
		
		// The stored field list is applied again on every request, so the fields chosen at reset
		// stay in force for all later pages.
		if( this.fields != null )
		{
			solrQuery.setFields( fields );
		}
		solrQuery.setStart(startFrom);
		QueryResponse rsp = server.query(solrQuery);
		List<T> beans = rsp.getBeans(type);
		if (stringPool != null) {
			for (T bean : beans) {
				stringPool.internStrings(bean);
			}
		}
		allRecords.addAll(beans);
		// The offset moves by the row count asked for, not the count returned: with rows 100 and
		// only 40 beans back, the next request still starts 100 further on.
		startFrom += rows;
		
		return allRecords;
	}
}
