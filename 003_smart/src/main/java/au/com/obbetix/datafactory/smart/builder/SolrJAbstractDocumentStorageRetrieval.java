/*
 * Reads documents from a Solr index in pages of portionSize rows, either grouping them by their
 * meta_documenttype field or returning them as one list, and reduces data records to the latest
 * version of each record id. The three query methods share one paging scheme: each page's numFound
 * is compared with the rows requested so far, and paging stops once they cover it. The connection
 * is the server field set up by the superclass.
 */
package au.com.obbetix.datafactory.smart.builder;

import au.com.obbetix.datafactory.common.RecordIdGenerator;
import au.com.obbetix.datafactory.data.BaseAbstractDataRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrDocument;
import org.apache.solr.common.SolrDocumentList;

public class SolrJAbstractDocumentStorageRetrieval extends
		SolrJAbstractStorageRetrieval {

	/**
	 * Rows per query: 10000 unless a constructor is given a positive portion.
	 */
	private int portionSize = 10000;

	public SolrJAbstractDocumentStorageRetrieval(String url) throws Exception {
		super(url);
	}
	
	
	public SolrJAbstractDocumentStorageRetrieval(String url, int portion) throws Exception {
		super(url);
		if (portion > 0) {
			portionSize = portion;
		}
	}
	

	/**
	 * Documents whose meta_documenttype matches none of documentType are dropped, and a document
	 * matching an entry listed twice is added twice; types with no match get no key in the map.
	 * Every returned document must carry meta_documenttype, since equals is called on its value.
	 */
	public HashMap<String, List<SolrDocument>> getSolrAbstractDocuments(
			String[] documentType, String query) throws Exception {

		int startFrom = 0;
		int index = 0;
		Long totalRecords = 0l;
		Long nextRead = 0l;
		int cycle = 1;

		QueryResponse rsp = new QueryResponse();

		HashMap<String, List<SolrDocument>> map = new HashMap<String, List<SolrDocument>>();

		SolrQuery solrQuery = new SolrQuery();
		solrQuery.setQuery(query);
		solrQuery.setRows(portionSize);

		do {
			solrQuery.setStart(startFrom);

			rsp = server.query(solrQuery);
			totalRecords = rsp.getResults().getNumFound();

			SolrDocumentList docs = rsp.getResults();

			// With portionSize 10000 and numFound 25000, nextRead is 15000, 5000, then -5000, so
			// pages start at 0, 10000 and 20000; numFound is read afresh on each page, so index
			// changes during paging move the stop point.
			nextRead = totalRecords - (portionSize * cycle);
			cycle++;
			for (SolrDocument doc : docs) {
				for (int l = 0; l < documentType.length; l++) {
					String document = documentType[l];

					// get(index) is the same document as doc, because index counts this loop and
					// is reset for each page.
					if (rsp.getResults().get(index)
							.getFieldValue("meta_documenttype")
							.equals(document)) {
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
			startFrom = startFrom + portionSize;

		} while (nextRead > 0);

		return map;

	}

	/**
	 * Same grouping and paging as getSolrAbstractDocuments, but only the given fields come back
	 * when fields is non-null, so the list must include meta_documenttype.
	 */
	public HashMap<String, List<SolrDocument>> getSolrAbstractDocumentsSelectedFields(
			String[] documentType, String query, String[] fields)
			throws Exception {

		int startFrom = 0;
		int index = 0;
		Long totalRecords = 0l;
		Long nextRead = 0l;
		int cycle = 1;

		QueryResponse rsp = new QueryResponse();

		HashMap<String, List<SolrDocument>> map = new HashMap<String, List<SolrDocument>>();

		SolrQuery solrQuery = new SolrQuery();
		solrQuery.setQuery(query);
		solrQuery.setRows(portionSize);

		if (fields != null) {
			solrQuery.setFields(fields);
		}

		do {
			solrQuery.setStart(startFrom);

			rsp = server.query(solrQuery);
			totalRecords = rsp.getResults().getNumFound();

			SolrDocumentList docs = rsp.getResults();

			nextRead = totalRecords - (portionSize * cycle);
			cycle++;
			for (SolrDocument doc : docs) {
				for (int l = 0; l < documentType.length; l++) {
					String document = documentType[l];

					if (rsp.getResults().get(index)
							.getFieldValue("meta_documenttype")
							.equals(document)) {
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
			startFrom = startFrom + portionSize;

		} while (nextRead > 0);

		return map;

	}

	/**
	 * Single-type variant: returns every page's documents in one list without checking
	 * meta_documenttype, so the query alone decides which documents are included.
	 */
	public List<SolrDocument> getSolrAbstractDocumentsSelectedFields(
			String documentType, String query, String[] fields)
			throws Exception {

		int startFrom = 0;
		Long totalRecords = 0l;
		Long nextRead = 0l;
		int cycle = 1;

		QueryResponse rsp = new QueryResponse();

		SolrQuery solrQuery = new SolrQuery();
		solrQuery.setQuery(query);
		solrQuery.setRows(portionSize);
		if (fields != null) {
			solrQuery.setFields(fields);
		}
		List<SolrDocument> returnList = new ArrayList<SolrDocument>();
		do {
			solrQuery.setStart(startFrom);

			rsp = server.query(solrQuery);
			totalRecords = rsp.getResults().getNumFound();

			SolrDocumentList docs = rsp.getResults();
			nextRead = totalRecords - (portionSize * cycle);
			cycle++;
			returnList.addAll(docs);
			startFrom = startFrom + portionSize;

		} while (nextRead > 0);

		return returnList;

	}



	/**
	 * Keeps, per record id, the bean with the highest metaUpdated; on a tie the one whose id
	 * RecordIdGenerator.compare ranks higher wins. Ids whose latest bean has no add flag are
	 * dropped entirely, e.g. an add at time 5 followed by a non-add at time 7 removes the id.
	 * Result order follows the HashMap, so it is unspecified.
	 */
	public List<BaseAbstractDataRecord> getLatestRecords(List<BaseAbstractDataRecord> beans) {
		HashMap<String, BaseAbstractDataRecord> latestRecords = new HashMap<String, BaseAbstractDataRecord>();
		
		for (int i = 0; i < beans.size(); i++) {
			String key = beans.get(i).getRecordId();
			BaseAbstractDataRecord record = latestRecords.get(key);
			
			if (record == null) {
				latestRecords.put(key, beans.get(i));
			} else if (record.getMetaUpdated() < beans.get(i).getMetaUpdated()) {
				latestRecords.put(key, beans.get(i));
			} else if (record.getMetaUpdated() == beans.get(i).getMetaUpdated()) {
				if (RecordIdGenerator.compare(record.getId(), beans.get(i).getId()) < 0) {
					latestRecords.put(key, beans.get(i));
				}
			}			
		}
		
		// Removal is deferred to a second loop because removing from the map while iterating its
		// entry set can throw ConcurrentModificationException.
		List<String> recordIdsToDelete = new ArrayList<String>();
		
		for (Map.Entry<String, BaseAbstractDataRecord> entry : latestRecords.entrySet()) {
			if (!entry.getValue().isAddFlag()) {
				recordIdsToDelete.add(entry.getKey());
			}
		}
		
		for (String recordId : recordIdsToDelete) {
			latestRecords.remove(recordId);
		}
		
		return new ArrayList<BaseAbstractDataRecord>(latestRecords.values());
	}
	
	
	
}
