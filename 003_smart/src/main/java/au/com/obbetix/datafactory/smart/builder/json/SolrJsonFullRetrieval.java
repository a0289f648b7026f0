/*
 * Retrieves every result of a Solr query over the JSON reader by requesting batches until one is
 * empty, merging them into the first reply. Each getAll overload sets the offset, batch size or
 * fields on the shared query and calls the overridden getBeans, which does the paging loop. An
 * optional post-processor is applied to each batch. startFrom is reset to 0 after each full
 * retrieval, while batchSize persists across calls.
 */
package au.com.obbetix.datafactory.smart.builder.json;

import java.net.URL;
import java.util.Collection;

import org.apache.log4j.Logger;
import org.apache.solr.client.solrj.SolrQuery;
import org.codehaus.jackson.type.TypeReference;

public class SolrJsonFullRetrieval extends SolrJsonAbstractStorageRetrieval
{
	private static final Logger logger = Logger.getLogger( SolrJsonFullRetrieval.class );
	private static final int BATCH_SIZE_DEFAULT = 10000;

	private URL url;
	private SolrQuery query;
	private int startFrom = 0;
	/**
	 * A value of -1 makes the paging loop use the default of 10000 rows.
	 */
	private int batchSize = -1;
	private SolrJsonPostProcessor recordsPostProcessor;

	public SolrJsonFullRetrieval( URL url, SolrQuery query ) throws Exception
	{
		this.url = url;
		this.query = query;
	}

	public SolrJsonFullRetrieval( String url, SolrQuery query ) throws Exception
	{
		this.url = new URL( url );
		this.query = query;
	}

	public SolrJsonFullRetrieval( String url, String query ) throws Exception
	{
		this.url = new URL( url );
		this.query = new SolrQuery( query );
	}

	public SolrJsonPostProcessor getRecordsPostProcessor() {
		return recordsPostProcessor;
	}

	public void setRecordsPostProcessor(SolrJsonPostProcessor recordsPostProcessor) {
		this.recordsPostProcessor = recordsPostProcessor;
	}

	public <C extends Collection<? extends Object>> SolrJsonResponse<C> getAll( TypeReference<C> typeReference, int start ) throws Exception
	{
		startFrom = start;
		// The first request uses 10000 rows. Later batches use batchSize if an earlier call set
		// it, otherwise also 10000.
		query = prepareQuery( query, start, BATCH_SIZE_DEFAULT );
		return getBeans(url, query, typeReference);
	}

	public <C extends Collection<? extends Object>> SolrJsonResponse<C> getAll( TypeReference<C> typeReference, int start, int batchSize ) throws Exception
	{
		startFrom = start;
		this.batchSize = batchSize;
		query = prepareQuery( query, start, batchSize );
		return getBeans(url, query, typeReference);
	}

	public <C extends Collection<? extends Object>> SolrJsonResponse<C>  getAll( TypeReference<C> typeReference, int start, int batchSize, String ... fields ) throws Exception
	{
		startFrom = start;
		this.batchSize = batchSize;
		query = prepareQuery( query, start, batchSize, fields );
		return getBeans(url, query, typeReference);
	}

	public <C extends Collection<? extends Object>> SolrJsonResponse<C>  getAll( TypeReference<C> typeReference ) throws Exception
	{
		// Starts from startFrom, which is 0 after any completed retrieval.
		query = prepareQuery( query, startFrom, BATCH_SIZE_DEFAULT );
		return getBeans(url, query, typeReference);
	}
	
	public <C extends Collection<? extends Object>> SolrJsonResponse<C>  getAll( TypeReference<C> typeReference, int batchSize, String ... fields ) throws Exception
	{
		query = prepareQuery( query, startFrom, batchSize, fields );
		return getBeans(url, query, typeReference);
	}

	/**
	 * Keeps requesting from startFrom until a batch is empty, appending each batch to the first
	 * reply's docs. numFound stays the first reply's total.
	 */
	@Override
	protected <C extends Collection<? extends Object>> SolrJsonResponse<C>  getBeans( URL urlPrefix, SolrQuery query, TypeReference<C> typeReference ) throws Exception
	{
		SolrJsonResponse<C> resp = super.getBeans( urlPrefix, query, typeReference );
		final SolrJsonResponse<C> finalResp = resp;
		int docCount = 0;

		// The offset is advanced by the docs Solr returned, before post-processing. This keeps it
		// aligned with Solr's rows even when a post-processor drops records.
		startFrom +=  resp.getDocs().size();

		if( recordsPostProcessor != null )
		{
			resp.setDocs( recordsPostProcessor.processRecords( resp.getDocs() ) );
		}

		// At least one more request is always made after the first; only an empty batch ends the
		// loop. For 25000 results in batches of 10000, four requests return 10000, 10000, 5000 and
		// 0.
		do {
			query = prepareQuery( query, startFrom, batchSize > -1? batchSize : BATCH_SIZE_DEFAULT );
			resp = super.getBeans( urlPrefix, query, typeReference );
			// The count is taken before post-processing, so a batch the post-processor empties
			// completely does not end the loop early.
			docCount = resp.getDocs().size();
			
			startFrom += resp.getDocs().size();
			if( recordsPostProcessor != null )
			{
				resp.setDocs( recordsPostProcessor.processRecords( resp.getDocs() ) );
			}

			((Collection<Object>) finalResp.getDocs()).addAll( resp.getDocs() );
		} while( docCount > 0 );
		
		// Rewinding lets the next getAll call that takes no start begin again from 0.
		startFrom = 0;
		return finalResp;
	}
}
