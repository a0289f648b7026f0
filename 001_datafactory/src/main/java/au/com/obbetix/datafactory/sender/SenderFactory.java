/*
 * Static entry points over the shared pool of SolrJ sender managers. They create senders and run
 * commit, optimize, stop and wait across every pooled URL. finishAll must come before joinAll,
 * because a worker leaves its loop only on an end flag or an error.
 */
package au.com.obbetix.datafactory.sender;

import au.com.obbetix.datafactory.common.RepositoryType;
import au.com.obbetix.datafactory.dataimport.IBuildersFactory;
import au.com.obbetix.datafactory.monitor.event.EventListener;

import java.net.MalformedURLException;
import java.util.Set;

import org.apache.commons.configuration.Configuration;

public class SenderFactory {

    public static SenderManager createSenderManager(String url) throws MalformedURLException {
        return SolrJSenderManager.getManager(url);
    }

    public static Sender createSender(Configuration conf,
            RepositoryType repository,
            IBuildersFactory factory,
            boolean doPost) throws Exception {
        return new Sender(conf, repository, factory, doPost);
    }

    public static void finishAll(boolean optimize) {
        // Commands join each queue behind pending packages, so earlier records are posted first.
        SolrJSenderManager.commitAll();
        if (optimize) {
            SolrJSenderManager.optimizeAll();
        }
        // The end flag goes in last, so each worker handles the commit and optimize before it
        // stops.
        SolrJSenderManager.completeAll();
    }

    public static void joinAll() {
        SolrJSenderManager.joinAll();
    }

    public static void optimize(Set<String> urls, final EventListener listener) throws Exception {
        // The listener gets one completion after every URL is optimized, or an error as soon as
        // one fails.
        SolrJSenderManager.optimize(urls, listener);
    }

}
