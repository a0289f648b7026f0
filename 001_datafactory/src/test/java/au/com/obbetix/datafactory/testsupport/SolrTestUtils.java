/*
 * Small helpers the tests use to reach the infostore core: a client on its update URL, a query,
 * and a committed delete by query.
 */
package au.com.obbetix.datafactory.testsupport;

import au.com.obbetix.datafactory.common.ApplicationPropertiesReader;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.impl.CommonsHttpSolrServer;
import org.apache.solr.common.SolrDocumentList;

/**
 * Reads and clears the documents of the running Solr's cores.
 */
public class SolrTestUtils {

	public static CommonsHttpSolrServer infostore() throws Exception {
		// The base URL is the one the application itself posts to, so tests read what the code
		// under test wrote.
		return new CommonsHttpSolrServer(ApplicationPropertiesReader.getInfostoreUpdateURL());
	}

	public static SolrDocumentList find(CommonsHttpSolrServer server, String query) throws Exception {
		// At most 1000 rows come back; larger result sets are cut off, which the tests' small
		// counts stay well under.
		return server.query(new SolrQuery(query).setRows(1000)).getResults();
	}

	public static void delete(CommonsHttpSolrServer server, String query) throws Exception {
		server.deleteByQuery(query);
		// The commit makes the deletion visible to the next query.
		server.commit();
	}
}
