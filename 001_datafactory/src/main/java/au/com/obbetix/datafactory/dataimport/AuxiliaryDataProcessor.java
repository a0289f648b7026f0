/*
 * Callback that DataPoster runs after a source's main data has been posted.
 */
package au.com.obbetix.datafactory.dataimport;

import au.com.obbetix.datafactory.monitor.StatusMonitor;

public interface AuxiliaryDataProcessor {
    void processAuxiliaryData(StatusMonitor statusMonitor) throws Exception;
}
