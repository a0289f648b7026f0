/*
 * Talks to one Solr server through SolrJ for one worker thread. It posts records as beans,
 * retrying on failure, and sends commit, optimize and delete-by-query requests. Redirects are not
 * followed and compressed responses are accepted. Each call blocks until the server answers or
 * throws.
 */
package au.com.obbetix.datafactory.sender;

import au.com.obbetix.datafactory.data.IRecord;

import java.io.IOException;
import java.net.URL;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.CommonsHttpSolrServer;

public class SolrJConnector {

    private static final Logger LOG = Logger.getLogger(SolrJConnector.class);
    /**
     * Counts the first try, so addBeans runs at most three times, with a 20 ms pause after each of
     * the first two failures.
     */
    private static final int NUMBER_OF_ATTEMPT_TO_SEND = 3;
    private final CommonsHttpSolrServer server;
    private String urlLogMessage;

    SolrJConnector(URL url) {
        server = new CommonsHttpSolrServer(url);
        server.setFollowRedirects(false);
        server.setAllowCompression(true);
        urlLogMessage = url.toString();
    }

    void send(List<IRecord> records) throws SolrServerException, Exception {
        int attempt = 1;
        boolean repeat;
        do {
            try {
                server.addBeans(records);
                if (LOG.isDebugEnabled()) {
                    LOG.info(records.size() + " records have been sent to " + urlLogMessage);
                }
                repeat = false;
            } catch (Exception e) {
                LOG.error("Failed to post records to " + urlLogMessage, e);
                if (attempt >= NUMBER_OF_ATTEMPT_TO_SEND) {
                    // After the third failure the last exception goes to the caller, and the
                    // manager's worker then stops.
                    throw e;
                }
                LOG.error("Another attempt to send the records");
                attempt++;
                repeat = true;
                // An interrupt during this pause throws InterruptedException out of send without
                // another attempt.
                Thread.sleep(20);
            }
        } while (repeat);
    }

    void commit() throws SolrServerException, IOException {
        LOG.info("Commit command has been sent to " + urlLogMessage);
        server.commit();
    }

    void optimize() throws SolrServerException, IOException {
        LOG.info("Optimize command has been sent to " + urlLogMessage);
        server.optimize();
    }

    // joins all criteria with OR into a single delete query
    void deleteByQuery(List<String> criterias) throws SolrServerException, IOException {
        // A null or empty list returns without any request to the server.
        if (criterias == null || criterias.size() == 0) {
            LOG.error("Empty criteria for deleting");
            return;
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug(criterias.size() + " records set for deleting from " + urlLogMessage
                    + ". First criteria:" + criterias.get(0));
        }

        StringBuilder query = new StringBuilder();
        final String or = " OR ";

        for (String criteria : criterias) {
            query.append(criteria).append(or);
            if (LOG.isDebugEnabled()) {
                LOG.debug("Delete criteria -> " + criteria);
            }
        }
        // With criteria a and b, the builder holds "a OR b OR " (10 chars). Deleting from 6 to 9
        // removes " OR" and keeps the final character, giving "a OR b ".
        query.delete(query.length() - or.length(), query.length() - 1);

        // All criteria go in one request, so one bad criterion fails the whole delete.
        server.deleteByQuery(query.toString());
    }
}
