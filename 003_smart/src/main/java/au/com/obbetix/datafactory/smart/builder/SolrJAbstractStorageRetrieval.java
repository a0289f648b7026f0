package au.com.obbetix.datafactory.smart.builder;

import org.apache.log4j.Logger;
import org.apache.solr.client.solrj.impl.CommonsHttpSolrServer;

/**
 * Base class holding one HTTP Solr client per instance.
 */
public class SolrJAbstractStorageRetrieval {

	private static final Logger LOG = Logger
			.getLogger(SolrJAbstractStorageRetrieval.class);
	protected final CommonsHttpSolrServer server;

	public SolrJAbstractStorageRetrieval(String url) throws Exception {

		this.server = new CommonsHttpSolrServer(url);
		// Both limits are 100, so a single host can take the whole pool.
		this.server.setDefaultMaxConnectionsPerHost(100);
		this.server.setMaxTotalConnections(100);
		this.server.setFollowRedirects(false); // defaults to false
		// allowCompression defaults to false.
		// Server side must support gzip or deflate for this to have any effect.
		this.server.setAllowCompression(true);
		if (LOG.isDebugEnabled()) {
			LOG.debug(this.getClass().getName() + " initialized for URL:" + url);
		}
	}
}
