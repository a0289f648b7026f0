/*
 * Fetches one page of Solr documents at a caller-given offset and row count, either grouped by
 * meta_documenttype or as a flat list. It does no paging itself: the caller advances startFrom and
 * decides when to stop, for example on a page shorter than rows.
 */
package au.com.obbetix.datafactory.smart.builder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrDocument;
import org.apache.solr.common.SolrDocumentList;

public class SolrJAbstractSegmentedStorageRetrieval extends
		SolrJAbstractStorageRetrieval {

	private static final int PORTION_SIZE = 10000;
	private static final Integer SOLRJ_QUERY_ROWS = PORTION_SIZE;

	public SolrJAbstractSegmentedStorageRetrieval(String url) throws Exception {
		super(url);
	}

	/**
	 * Grouping works as in the document retrieval class: unmatched types are dropped, and each
	 * document needs meta_documenttype, which must be among fields when fields is given.
	 */
	public HashMap<String, List<SolrDocument>> getSolrAbstractDocuments(
			String[] documentType, String query, int rows, int startFrom,
			String[] fields) throws Exception {

		int index = 0;

		QueryResponse rsp = new QueryResponse();

		HashMap<String, List<SolrDocument>> map = new HashMap<String, List<SolrDocument>>();

		SolrQuery solrQuery = new SolrQuery();
		solrQuery.setQuery(query);
		solrQuery.setRows(SOLRJ_QUERY_ROWS);
		solrQuery.setRows(rows);
		// With rows 500 and startFrom 1000, the page holds matches 1000 to 1499 in result order.
		solrQuery.setStart(startFrom);
		if (fields != null) {
			solrQuery.setFields(fields);
		}

		rsp = server.query(solrQuery);

		SolrDocumentList docs = rsp.getResults();

		for (SolrDocument doc : docs) {
			for (int l = 0; l < documentType.length; l++) {
				String document = documentType[l];

				if (rsp.getResults().get(index)
						.getFieldValue("meta_documenttype").equals(document)) {
					List<SolrDocument> value = map.get(document);
					if (value == null) {
						value = new ArrayList<SolrDocument>();
						map.put(document, value);
					}
					value.add(doc);
				}
			}
			index++;
		}
		index = 0;

		return map;
	}

	/**
	 * Flat variant: the documents of one page are copied into a new list without any type
	 * filtering.
	 */
	public List<SolrDocument> getSolrAbstractDocuments(String documentType,
			String query, int rows, int startFrom, String[] fields)
			throws Exception {

		QueryResponse rsp = new QueryResponse();

		List<SolrDocument> list = new ArrayList<SolrDocument>();

		SolrQuery solrQuery = new SolrQuery();
		solrQuery.setQuery(query);
		solrQuery.setRows(SOLRJ_QUERY_ROWS);
		solrQuery.setRows(rows);
		solrQuery.setStart(startFrom);
		if (fields != null) {
			solrQuery.setFields(fields);
		}

		rsp = server.query(solrQuery);

		SolrDocumentList docs = rsp.getResults();

		
		list.addAll(docs);
		

		return list;
	}

}
