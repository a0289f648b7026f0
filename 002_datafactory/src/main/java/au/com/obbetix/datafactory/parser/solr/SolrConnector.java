/*
 * Wraps a SolrJ client for one core URL with add, commit, optimize and delete-by-query calls. It
 * also provides a paged query that reads every matching document as PriceMexico beans,
 * retreivalRate documents per request.
 */
package au.com.obbetix.datafactory.parser.solr;

import au.com.obbetix.datafactory.parser.dto.BaseAbstractDto;
import au.com.obbetix.datafactory.parser.price.dto.mx.PriceMexico;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.CommonsHttpSolrServer;
import org.apache.solr.client.solrj.response.QueryResponse;

/**
 * The price core, through SolrJ. Every update returns Solr's response status (0 for success).
 */
public class SolrConnector {
	private static final Logger logger = Logger.getLogger(SolrConnector.class);

	private final CommonsHttpSolrServer server;
	/**
	 * Rows per query request; the start offset advances by the documents actually received.
	 */
	private final int retreivalRate;

	public SolrConnector(URL url, int retreivalRate) {
		this.server = new CommonsHttpSolrServer(url);
		this.retreivalRate = retreivalRate;
	}

	public int send(List<BaseAbstractDto> records) throws SolrServerException, IOException {
		if (logger.isDebugEnabled()) {
			logger.debug("SolrConnector.send() " + records.size());
		}
		// addBeans turns each DTO into a document through its @Field annotations, such as id from
		// BaseAbstractDto.
		return server.addBeans(records).getStatus();
	}

	public int commit() throws SolrServerException, IOException {
		return server.commit().getStatus();
	}

	public int optimize() throws SolrServerException, IOException {
		return server.optimize().getStatus();
	}

	public int delete(String query) throws SolrServerException, IOException {
		return server.deleteByQuery(query).getStatus();
	}

	/**
	 * Every document the query matches, read retreivalRate documents per request.
	 */
	public List<PriceMexico> query(String query) throws SolrServerException, IOException {
		List<PriceMexico> dtoList = new ArrayList<PriceMexico>();
		List<PriceMexico> page = null;
		long found = 0;
		do {
			// The start is the number collected so far. For 250 matches at rate 100, requests
			// start at 0, 100 and 200, and the loop ends once 250 are held.
			SolrQuery solrQuery = new SolrQuery(query).setStart(dtoList.size()).setRows(retreivalRate);
			QueryResponse response = server.query(solrQuery);
			found = response.getResults().getNumFound();
			page = response.getBeans(PriceMexico.class);
			dtoList.addAll(page);
		} while (!page.isEmpty() && dtoList.size() < found);
		return dtoList;
	}
}
