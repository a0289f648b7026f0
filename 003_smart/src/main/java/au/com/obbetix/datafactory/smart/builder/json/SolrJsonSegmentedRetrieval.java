/*
 * Pages through the JSON results of one Solr query in batches and remembers where the last batch
 * ended, so that getNextSegment carries on from there. getSegment sets the start offset
 * explicitly, while getNextSegment reuses the stored one. Both rewrite the stored query through
 * prepareQuery with the start and row count, then call getBeans. The getBeans override advances
 * the offset by the number of documents returned and then runs the optional post-processor. The
 * query and the offset are instance state that each call changes, so one instance follows one
 * paging sequence.
 */
package au.com.obbetix.datafactory.smart.builder.json;

import java.net.URL;
import java.util.AbstractCollection;
import java.util.Collection;

import org.apache.log4j.Logger;
import org.apache.solr.client.solrj.SolrQuery;
import org.codehaus.jackson.type.TypeReference;

public class SolrJsonSegmentedRetrieval extends SolrJsonAbstractStorageRetrieval {

	private static final Logger logger = Logger.getLogger(SolrJsonSegmentedRetrieval.class);

	/**
	 * Row count used by the overloads that take no rows argument.
	 */
	private static final int BATCH_SIZE_DEFAULT = 10000;

	private URL url;
	private SolrQuery query;
	/**
	 * Offset of the next segment. For example, getSegment(t, 0, 500) returning 500 documents
	 * leaves it at 500, so the next getNextSegment asks for rows starting at 500.
	 */
	private int startFrom = 0;
	private SolrJsonPostProcessor recordsPostProcessor;

	public SolrJsonSegmentedRetrieval(URL url, SolrQuery query) throws Exception {
		super();

		this.url = url;
		this.query = query;
	}

	public SolrJsonSegmentedRetrieval(String url, SolrQuery query) throws Exception {
		super();

		this.url = new URL(url);
		this.query = query;
	}

	public SolrJsonSegmentedRetrieval(String url, String query) throws Exception {
		super();

		this.url = new URL(url);
		this.query = new SolrQuery(query);
	}

	public SolrJsonPostProcessor getRecordsPostProcessor() {
		return recordsPostProcessor;
	}

	public void setRecordsPostProcessor(SolrJsonPostProcessor recordsPostProcessor) {
		this.recordsPostProcessor = recordsPostProcessor;
	}

	public <C extends AbstractCollection<? extends Object>> SolrJsonResponse<C> getSegment(TypeReference<C> typeReference, int start) throws Exception {
		this.startFrom = start;
		// The prepared query replaces the stored one, so later getNextSegment calls start from
		// this modified query.
		this.query = prepareQuery(this.query, start, BATCH_SIZE_DEFAULT);

		return getBeans(url, query, typeReference);
	}

	public <C extends AbstractCollection<? extends Object>> SolrJsonResponse<C> getSegment(TypeReference<C> typeReference, int start, int rows) throws Exception {
		this.startFrom = start;
		this.query = prepareQuery(this.query, start, rows);

		return getBeans(url, query, typeReference);
	}

	public <C extends AbstractCollection<? extends Object>> SolrJsonResponse<C> getSegment(TypeReference<C> typeReference, int start, int rows, String ... fields) throws Exception {
		this.startFrom = start;
		this.query = prepareQuery(this.query, start, rows, fields);

		return getBeans(url, query, typeReference);
	}

	public <C extends AbstractCollection<? extends Object>> SolrJsonResponse<C> getNextSegment(TypeReference<C> typeReference) throws Exception {
		this.query = prepareQuery(this.query, startFrom, BATCH_SIZE_DEFAULT);

		return getBeans(url, query, typeReference);
	}

	public <C extends AbstractCollection<? extends Object>> SolrJsonResponse<C> getNextSegment(TypeReference<C> typeReference, int rows) throws Exception {
		this.query = prepareQuery(this.query, startFrom, rows);

		return getBeans(url, query, typeReference);
	}

	public <C extends AbstractCollection<? extends Object>> SolrJsonResponse<C> getNextSegment(TypeReference<C> typeReference, int rows, String ... fields) throws Exception {
		this.query = prepareQuery(this.query, startFrom, rows, fields);

		return getBeans(url, query, typeReference);
	}

	@Override
	protected <C extends Collection<? extends Object>> SolrJsonResponse<C> getBeans(URL urlPrefix, SolrQuery query, TypeReference<C> typeReference) throws Exception {
		SolrJsonResponse<C> resp = super.getBeans(urlPrefix, query, typeReference);
		// The offset counts the documents as Solr returned them, before post-processing. If the
		// post-processor drops records, paging still moves past all of them.
		startFrom += resp.getDocs().size();

		// Without a post-processor the documents are returned as bound.
		if (recordsPostProcessor != null) {
			resp.setDocs(recordsPostProcessor.processRecords(resp.getDocs()));
		}

		return resp;
	}
}
