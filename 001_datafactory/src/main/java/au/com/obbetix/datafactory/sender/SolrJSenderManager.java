package au.com.obbetix.datafactory.sender;

import au.com.obbetix.datafactory.monitor.event.EventListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;

import org.apache.log4j.Logger;

/**
 * This class represents a manager for sending data. There is one instance per
 * unique URL: the first caller creates the instance, others receive the
 * already created one
 *
 */
public final class SolrJSenderManager implements SenderManager {

    private static final Logger LOG = Logger.getLogger(SolrJSenderManager.class);
    /**
     * At most 12 packages wait per URL. send, commit and optimize block in put while the queue is
     * full.
     */
    private static final int QUEUE_SIZE = 12;
    private static final boolean AUTO_COMMIT = false;
    private static final int COMMIT_RATE = 40000;

    /**
     * The worker matches these by identity. A package built elsewhere with the same source type is
     * treated as ordinary data.
     */
    private static final IRecordPackage END_FLAG = new IRecordPackage("END_FLAG");
    private static final IRecordPackage COMMIT_COMMAND = new IRecordPackage("COMMIT_COMMAND");
    private static final IRecordPackage OPTIMIZE_COMMAND = new IRecordPackage("OPTIMIZE_COMMAND");
    // pool of managers. There is one manager per unique SolrJ instance (url / port)
    private static Hashtable<String, SolrJSenderManager> managers = new Hashtable<String, SolrJSenderManager>();

    // Package visible for internal API only
    static SenderManager getManager(String url) throws MalformedURLException {
        // Clears any stored failure, so a caller that obtains the manager again is not refused
        // because of the earlier error.
        synchronized (managers) {
            SolrJSenderManager manager = managers.get(url);
            // A manager whose worker has ended (completed or failed) has nobody reading its queue.
            if (manager == null || !manager.thread.isAlive()) {
                manager = new SolrJSenderManager(url);
                managers.put(url, manager);
            }
            manager.stopException = null;
            return manager;
        }
    }

    // Package visible for internal API only
    static void commitAll() {
        // lock the manager list to avoid modification
        // from different threads
        synchronized (managers) {
            for (SolrJSenderManager manager : new ArrayList<SolrJSenderManager>(managers.values())) {
                try {
                    manager.send(COMMIT_COMMAND);
                } catch (Exception e) {
                    LOG.error("Failed to commit " + manager.getClass().getName() + " for url:" + manager.url.toString(), e);
                }
            }
        }
    }

    // Package visible for internal API only
    static void optimizeAll() {
        // lock the manager list to avoid modification
        // from different threads
        synchronized (managers) {
            for (SolrJSenderManager manager : new ArrayList<SolrJSenderManager>(managers.values())) {
                try {
                    manager.send(OPTIMIZE_COMMAND);
                } catch (Exception e) {
                    LOG.error("Failed to optimize " + manager.getClass().getName() + " for url:" + manager.url.toString(), e);
                }
            }
        }
    }

    // Package visible for internal API only
    static void optimize(final Set<String> urls, final EventListener listener) throws Exception {
        // Forwards completion only once every URL has reported. With three URLs, that happens on
        // the third report. An error is forwarded at once, and no completion after it. An empty set
        // queues nothing and never notifies the listener.
        EventListener delegateListener = new EventListener() {

            private int count = urls.size();

            @Override
            public synchronized void fireCompleteEvent() {
                count--;
                if (count == 0) {
                    listener.fireCompleteEvent();
                }
            }

            @Override
            public synchronized void fireErrorEvent(String errorMessage) {
                count = -1; // error incident
                listener.fireErrorEvent(errorMessage);
            }
        };

        for (String url : urls) {
            getManager(url).optimize(delegateListener);
        }

    }

    // Package visible for internal API only
    static void completeAll() {
        // Each end flag goes behind whatever is already pending, so each worker processes its
        // queue before it stops.
        for (SolrJSenderManager manager : new ArrayList<SolrJSenderManager>(managers.values())) {
            try {
                manager.send(END_FLAG);
            } catch (Exception e) {
                LOG.error("Failed to complete(stop) " + manager.getClass().getName() + " for url:" + manager.url.toString(), e);
            }
        }
    }

    // Package visible for internal API only
    static void joinAll() {
        // A joined manager leaves the pool, so later commits and end flags are not queued where no
        // worker takes them.
        for (SolrJSenderManager manager : new ArrayList<SolrJSenderManager>(managers.values())) {
            manager.join();
            manager.deleteInstanceFromPool();
        }
    }
    /**
     * Counts down to an automatic commit. It is used only when AUTO_COMMIT is true; then every
     * 40000th package is followed by a commit.
     */
    private int iteration = COMMIT_RATE;

    private final URL url;
    private final SolrJSenderThread thread;
    /**
     * Written by the worker thread and read by caller threads.
     */
    private volatile Throwable stopException;
    private final ArrayBlockingQueue<IRecordPackage> queue;

    private SolrJSenderManager(String url) throws MalformedURLException {
        this.url = new URL(url);
        queue = new ArrayBlockingQueue<IRecordPackage>(QUEUE_SIZE);
        SolrJConnector connector = new SolrJConnector(this.url);
        thread = new SolrJSenderThread(queue, connector);
        thread.start();
        LOG.info(SolrJSenderManager.class.getName() + " thread started for URL:" + url);
    }

    @Override
    public void send(IRecordPackage pack) throws Exception {
        // After a worker failure, this manager leaves the pool, so the next getManager for this
        // URL builds a new manager and thread. The cause is rethrown wrapped.
        if (stopException != null) {
            // stop the factory from running
            deleteInstanceFromPool();
            throw new Exception(stopException);
        }

        queue.put(pack);

        if (AUTO_COMMIT && --iteration <= 0) {
            queue.put(COMMIT_COMMAND);
            iteration = COMMIT_RATE;
        }
    }

    @Override
    public void commit(EventListener listener) throws Exception {
        if (stopException != null) {
            // stop the factory from running
            deleteInstanceFromPool();
            throw new Exception(stopException);
        }

        // The listener travels in its own package behind the command. The single worker takes
        // packages in order, so the listener fires only after commit has returned.
        if (listener != null) {
            IRecordPackage listenerPackage = new IRecordPackage("EVENT_LISTENER");
            listenerPackage.setEventListener(listener);
            queue.put(COMMIT_COMMAND);
            queue.put(listenerPackage);
        } else {
            queue.put(COMMIT_COMMAND);
        }
    }

    @Override
    public void optimize(EventListener listener) throws Exception {
        if (stopException != null) {
            // stop the factory from running
            deleteInstanceFromPool();
            throw new Exception(stopException);
        }

        // Uses the same ordering as commit: the listener fires only after optimize has returned.
        if (listener != null) {
            IRecordPackage listenerPackage = new IRecordPackage("EVENT_LISTENER");
            listenerPackage.setEventListener(listener);
            queue.put(OPTIMIZE_COMMAND);
            queue.put(listenerPackage);
        } else {
            queue.put(OPTIMIZE_COMMAND);
        }
    }

    // waits for the sender thread to finish
    private void join() {
        try {
            thread.join();
        } catch (InterruptedException e) {
            LOG.error("Failed to join the thread", e);
        }
    }

    // private method started when a critical error occurs
    private void deleteInstanceFromPool() {
        String urlString = url.toString();
        synchronized (managers) {
            SenderManager thisManager = managers.get(urlString);
            // Removes the entry only while it still maps to this instance, so a replacement
            // already created for the URL is kept.
            if (thisManager == this) {
                // delete yourself
                managers.remove(urlString);
            }
        }
    }

    class SolrJSenderThread extends Thread {

        private final ArrayBlockingQueue<IRecordPackage> queue;
        private final SolrJConnector connector;

        SolrJSenderThread(ArrayBlockingQueue<IRecordPackage> queue, SolrJConnector connector) {
            this.queue = queue;
            this.connector = connector;
        }

        @Override
        public void run() {
            IRecordPackage pack = null;
            try {
                // Loops until END_FLAG is taken. Any exception ends both the loop and the thread.
                while ((pack = queue.take()) != END_FLAG) {
                    if (pack == COMMIT_COMMAND) {
                        connector.commit();
                        continue;
                    } else if (pack == OPTIMIZE_COMMAND) {
                        connector.optimize();
                        if (pack.getEventListener() != null) {
                            pack.getEventListener().fireCompleteEvent();
                        }
                        continue;
                    }

                    // Deletes run before adds, so records added in this package are not removed by
                    // its own delete queries.
                    if (pack.getDeleteQueries() != null) {
                        connector.deleteByQuery(pack.getDeleteQueries());
                    }

                    if (pack.getRecords() != null) {
                        connector.send(pack.getRecords());
                    }

                    if (pack.getEventListener() != null) {
                        pack.getEventListener().fireCompleteEvent();
                    }
                }
            } catch (Throwable e) {
                String logMessage = SolrJSenderThread.class.getName() + " Thread: ";
                LOG.error(logMessage + "Error while sending command to connector:", e);
                if (pack != null) {
                    LOG.error("Failed to post package sourceType/documentType: " + pack.getSourceType());
                    if (pack.getEventListener() != null) {
                        pack.getEventListener().fireErrorEvent(e.getMessage());
                    }
                }
                LOG.error(logMessage + "Recovery procedure starts");
                // Makes the next send, commit or optimize on this manager throw.
                stopException = e;
                IRecordPackage pk;
                // Pending packages are discarded. Their listeners, like the failed package's, get an
                // error event instead of waiting for a completion that will never come.
                while ((pk = queue.poll()) != null) {
                    if (pk.getEventListener() != null) {
                        pk.getEventListener().fireErrorEvent(e.getMessage());
                    }
                    LOG.error("Failed to post package: " + pk.getSourceType()
                            + (pk.getRecords() != null ? " [" + pk.getRecords().size() + " records]" : ""));
                }
                LOG.error(logMessage + "Recovery procedure ends");
            }
        }
    }
}
