/*
 * Sends caller-built record collections to a sender created from a data-source configuration file,
 * splitting each collection into packages tagged with the document type. A SourceProcessMonitor
 * must be set before sendRecords or complete are called. The first sendRecords opens a sub-process
 * on the monitor and notes its start time, and complete flushes and commits the sender, then
 * reports success with the running record count. Because complete passes itself to flushAndCommit
 * as the event listener, the complete and error events it receives close the whole monitor.
 */
package au.com.obbetix.datafactory.builder.auxiliary;

import au.com.obbetix.datafactory.common.Consts;
import au.com.obbetix.datafactory.common.DataSourcePropertiesReader;
import au.com.obbetix.datafactory.common.RepositoryType;
import au.com.obbetix.datafactory.data.IRecord;
import au.com.obbetix.datafactory.dataimport.CancellationException;
import au.com.obbetix.datafactory.dataimport.Mode;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;
import au.com.obbetix.datafactory.monitor.event.EventListener;
import au.com.obbetix.datafactory.monitor.status.Status;
import au.com.obbetix.datafactory.sender.IRecordPackage;
import au.com.obbetix.datafactory.sender.Sender;
import au.com.obbetix.datafactory.sender.SenderFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.configuration.Configuration;
import org.apache.log4j.Logger;

public class AuxiliaryBuilder implements EventListener {
    private static final Logger LOG = Logger.getLogger(AuxiliaryBuilder.class);

    /**
     * Upper bound on records per package; it starts at the configured default and
     * setNumberOfRecordsPerPackage can change it before sending.
     */
    private int numberOfRecordsPerPackage = Consts.DEFAULT_SOLR_DOCS_PACKAGE_SIZE;
    
    private final Sender dataSender;
    private String documentType;

    protected SourceProcessMonitor sourceProcessMonitor;

    protected Configuration conf;

    /**
     * Running total of records from collections that were sent without an exception; complete
     * reports it.
     */
    private int recordCounter;

    private Mode mode;

    /**
     * Stays null until the first sendRecords, so one sub-process covers every later call up to
     * complete.
     */
    private SourceProcessMonitor.SubMonitorRef subMonitor;

    private long startTime;

    public AuxiliaryBuilder(String configFileName, String documentType, RepositoryType repositoryType, boolean doPost) throws Exception {
        conf = DataSourcePropertiesReader.readDataSourceConfig(configFileName);

        this.documentType = documentType;
        dataSender = SenderFactory.createSender(conf, repositoryType, null, doPost);

    }

    public void complete() throws Exception {
        dataSender.flushAndCommit(this);
        // Elapsed time is measured from the first sendRecords call, not from construction.
        sourceProcessMonitor.addSourceSubProcessState(subMonitor, Status.SUCCESSFUL, System.currentTimeMillis() - startTime, 1, recordCounter, 0, null);
    }

    public void sendRecords(Collection<IRecord> records) throws Exception {
        // Checked before anything is sent, so a cancelled process sends no further packages.
        if (sourceProcessMonitor.isCanceled()) {
            throw new CancellationException("Process cancelled");
        }

        if (subMonitor == null) {
            subMonitor = sourceProcessMonitor.startSourceSubProcess();
            startTime = System.currentTimeMillis();
        }

        try {
            // A collection that fits goes out as one package. With a package size of 100, a
            // collection of 250 becomes packages of 100, 100 and 50.
            if (records.size() <= numberOfRecordsPerPackage) {
                IRecordPackage pack = new IRecordPackage(documentType, new ArrayList(records));
                dataSender.send(pack);   
            } else {
                List<IRecord> sublist = new ArrayList<IRecord>(numberOfRecordsPerPackage);
                for(IRecord record : records) {
                    sublist.add(record);
                    if (sublist.size() == numberOfRecordsPerPackage) {
                        IRecordPackage pack = new IRecordPackage(documentType, sublist);
                        dataSender.send(pack);
                        // A new list is started rather than clearing the old one, so the list
                        // already handed to the sent package is not changed afterwards.
                        sublist = new ArrayList<IRecord>(numberOfRecordsPerPackage);
                    }
                }
                
                // Sends the leftover records, for example the last 50 of 250.
                if (sublist.size() > 0) {
                    IRecordPackage pack = new IRecordPackage(documentType, sublist);
                    dataSender.send(pack);
                }
                
            }
            // Counted only after every package has gone out; if any send throws, none of the
            // collection is counted, even packages already sent.
            recordCounter += records.size();
        } catch (Exception e) {
            // The sub-process is marked crashed with the exception message before the exception is
            // rethrown to the caller.
            sourceProcessMonitor.addSourceSubProcessState(subMonitor, Status.CRASHED, System.currentTimeMillis() - startTime, e.getMessage());
            throw e;
        }
    }

    /**
     * Lets subclasses flush and commit while routing the completion events to a listener of their
     * choice.
     */
    protected void mediateCommit(EventListener eventListener) throws Exception {
        dataSender.flushAndCommit(eventListener);
    }

    public SourceProcessMonitor getSourceProcessMonitor() {
        return sourceProcessMonitor;
    }

    public void setSourceProcessMonitor(SourceProcessMonitor sourceProcessMonitor) {
        this.sourceProcessMonitor = sourceProcessMonitor;
    }

    @Override
    public void fireCompleteEvent() {
        // Marks the monitor complete and then successful; the error path below sets the crashed
        // status first and then completes.
        sourceProcessMonitor.complete();
        sourceProcessMonitor.setStatus(Status.SUCCESSFUL);
        LOG.error(documentType + ": Document complete event");
    }

    @Override
    public void fireErrorEvent(String errorMessage) {
        sourceProcessMonitor.setStatus(Status.CRASHED, errorMessage);
        sourceProcessMonitor.complete();
        LOG.error(documentType + ": Document error event: " + errorMessage);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    protected boolean isUpdateMode() {
        // Comparing from the constant side makes an unset mode give false instead of throwing.
        return Mode.UPDATE.equals(mode);
    }

    public void setNumberOfRecordsPerPackage(int numberOfRecordsPerPackage) {
        this.numberOfRecordsPerPackage = numberOfRecordsPerPackage;
    }
}
