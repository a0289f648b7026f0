package au.com.obbetix.datafactory.sender;

import au.com.obbetix.datafactory.monitor.event.EventListener;

/**
 * Contract for all sender managers. The actual handler can perform any
 * operations depending on its sending strategy.
 */
interface SenderManager {

    /**
     * Sends record package using specified sending strategy
     *
     * @param pack a record package to be sent
     * @throws Exception if an error occurs
     */
    public void send(IRecordPackage pack) throws Exception;

    /**
     * Commands sending manager to pass 'commit' command through all buffer or
     * send it directly bypassing buffer immediately. Current thread may be
     * blocked until complete
     *
     * @param listener completion callback
     * @throws Exception if an error occurs
     */
    public void commit(EventListener listener) throws Exception;

    /**
     * Commands sending manager to pass 'optimize' command through all buffer or
     * send it directly bypassing buffer immediately. Current thread may be
     * blocked until complete
     *
     * @param listener completion callback
     * @throws Exception if an error occurs
     */
    public void optimize(EventListener listener) throws Exception;
}
