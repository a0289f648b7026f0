/*
 * Gives callers one object per repository for posting record packages and asking for a commit. The
 * constructor resolves the repository's URL from the configuration and gets the shared manager for
 * that URL. Senders that resolve to the same URL therefore share one queue and one worker. When
 * doPost is false, both send and flushAndCommit do nothing.
 */
package au.com.obbetix.datafactory.sender;

import au.com.obbetix.datafactory.common.DataSourcePropertiesReader;
import au.com.obbetix.datafactory.common.RepositoryType;
import au.com.obbetix.datafactory.dataimport.IBuildersFactory;
import au.com.obbetix.datafactory.monitor.event.EventListener;

import org.apache.commons.configuration.Configuration;
import org.apache.log4j.Logger;

public class Sender {

    private static final Logger LOG = Logger.getLogger(Sender.class);

    protected boolean send;
    protected RepositoryType repository;
    protected String url;
    protected SenderManager senderManager;

    /**
     * Package-private, so instances come from SenderFactory.createSender.
     */
    Sender(Configuration conf,
            RepositoryType repository,
            IBuildersFactory factory,
            boolean doPost) throws Exception {

        send = doPost;
        this.repository = repository;
        try {
            url = DataSourcePropertiesReader.resolveURL(repository, conf, factory);
            senderManager = SolrJSenderManager.getManager(url);
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
            // Any failure in resolving the URL or creating the manager is logged and rethrown
            // unchecked, so no Sender exists without a manager.
            throw new RuntimeException(e);
        }
    }

    public void send(IRecordPackage pack) throws Exception {
        if (send) {
            senderManager.send(pack);
        }
    }

    /**
     * The commit is queued behind packages already sent, so it takes effect only after they are
     * posted.
     */
    public void flushAndCommit(EventListener listener) throws Exception {
        if (send) {
            senderManager.commit(listener);
        }
    }
}
