/*
 * Collects records produced by a subclass into packages of a fixed size and hands each package to
 * a Sender for the smartstore repository, optionally copying each record to a database archive
 * through JMS. build() is the entry point: it takes a file lock, lets the subclass clean storage
 * (update mode only), build version records and build documents, all of which feed addRecord, and
 * then flushes the remainder and commits. The records list, recordCounter and startFrom are
 * instance state shared by every call on one builder. setSourceProcessMonitor must be called
 * before build, since build and every package send read the monitor.
 */
package au.com.obbetix.datafactory.smart.builder;

import au.com.obbetix.datafactory.common.ApplicationPropertiesReader;
import au.com.obbetix.datafactory.common.Consts;
import au.com.obbetix.datafactory.common.DataSourcePropertiesReader;
import au.com.obbetix.datafactory.common.RepositoryType;
import au.com.obbetix.datafactory.core.context.SpringContext;
import au.com.obbetix.datafactory.core.spring.service.SpringDatabaseService;
import au.com.obbetix.datafactory.core.spring.service.SpringJmsCamelService;
import au.com.obbetix.datafactory.core.spring.service.SpringJmsService;
import au.com.obbetix.datafactory.data.IRecord;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.data.VersionRecord;
import au.com.obbetix.datafactory.dataimport.CancellationException;
import au.com.obbetix.datafactory.dataimport.Mode;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;
import au.com.obbetix.datafactory.monitor.event.EventListener;
import au.com.obbetix.datafactory.monitor.status.Status;
import au.com.obbetix.datafactory.sender.IRecordPackage;
import au.com.obbetix.datafactory.sender.Sender;
import au.com.obbetix.datafactory.sender.SenderFactory;
import au.com.obbetix.datafactory.smart.data.AbstractSmartRecord;
import au.com.obbetix.datafactory.smart.util.SmartstoreRetrievalUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.configuration.Configuration;
import org.apache.log4j.Logger;

public abstract class SmartstoreBuilder implements EventListener {

	private static final Logger logger = Logger
			.getLogger(SmartstoreBuilder.class);

	/**
	 * Maximum number of records that will be added to a package before sending
	 * to the Data keeper
	 */
	private final int customNumberOfRecordsPerPackage;

	/**
	 * Pending records not yet handed to dataSender; cleared after each package is sent.
	 */
	private final List<IRecord> records;
	private final Sender dataSender;

	private String documentType;

	protected SourceProcessMonitor sourceProcessMonitor;
	protected Configuration conf;
	/**
	 * Total records sent in packages during the current build; reset to zero when build starts and
	 * reported as the run's record count on success.
	 */
	private int recordCounter;
	protected Mode mode;
	private EventListener eventListener;
	private BuilderContext context;
	private SpringJmsService springJmsService;
	private SpringJmsCamelService springJmsCamelService;
	private SpringDatabaseService springDatabaseService;
	/**
	 * When false, the constructor leaves the three Spring services null.
	 */
	private boolean isDatabaseArchiveEnableForAll = false;
	/**
	 * Chooses the Camel JMS service over the plain JMS service for archive messages.
	 */
	private boolean isDatabaseArchiveLBEnable = false;

	private static final int SOLRJ_QUERY_ROWS = 50000;
	private int startFrom;

	public SmartstoreBuilder(String configFileName, String documentType,
			BuilderContext context, boolean doPost) throws Exception {
		// getNumberOfRecordsPerPackage is overridable and runs here before any subclass field is
		// initialised, so an override must not read subclass instance fields.
		this.customNumberOfRecordsPerPackage = getNumberOfRecordsPerPackage();
		this.records = new ArrayList<IRecord>(customNumberOfRecordsPerPackage);
		this.conf = DataSourcePropertiesReader
				.readDataSourceConfig(configFileName);
		this.documentType = documentType;
		// The sender is built from the data source config read just above, so conf must be
		// assigned first; a null context passes a null builder factory.
		this.dataSender = SenderFactory.createSender(conf,
				RepositoryType.SMARTSTORE, context != null ? context
						.getBuilderFactory() : null, doPost);
		this.context = context;
		isDatabaseArchiveEnableForAll = ApplicationPropertiesReader
				.isDatabaseArchiveEnableForAll();

		isDatabaseArchiveLBEnable = ApplicationPropertiesReader
				.isDatabaseArchiveLBEnable();

		if (isDatabaseArchiveEnableForAll) {
			String springContext = ApplicationPropertiesReader
					.getSmartSpringContext();
			springJmsCamelService = SpringContext.getJmsCamelService(
					isDatabaseArchiveLBEnable, springContext);
			springJmsService = SpringContext.getJmsService(
					isDatabaseArchiveLBEnable, springContext);
			springDatabaseService = SpringContext.getDatabaseService(
					isDatabaseArchiveLBEnable, springContext);
		}

		// Offset for the segmented sendMessage, which starts it from 0 on each call.
		startFrom = 0;
	}

	protected abstract void buildDocuments(
			au.com.obbetix.datafactory.common.Region[] regions)
			throws Exception;

	protected abstract String[] getInfostoreSourceTypes();

	protected abstract String getVersionDocumentType();

	protected abstract void cleanStorage(
			au.com.obbetix.datafactory.common.Region[] regions)
			throws Exception;

	protected abstract void retrieveSmartstoreDocument() throws Exception;

	protected int getNumberOfRecordsPerPackage() {
		return Consts.DEFAULT_SOLR_DOCS_PACKAGE_SIZE;
	}

	/**
	 * Lets subclasses stop a long build: throws as soon as the monitor reports cancellation,
	 * leaving pending records unsent.
	 */
	protected void doCancellationCheck() throws Exception {
		if (sourceProcessMonitor.isCanceled()) {
			throw new CancellationException();
		}
	}

	/**
	 * Flushes pending records first so the deletes reach the sender after earlier additions, then
	 * sends all queries in one package; the monitor must be set, as it is read without a null
	 * check.
	 */
	public void sendDeleteQueries(List<String> deleteQueries) throws Exception {
		// Send pending records before the delete queries
		if (sourceProcessMonitor.isCanceled()) {
			throw new CancellationException("Process cancelled");
		}

		if (records.size() > 0) {
			sendRecords();
		}

		IRecordPackage pack = new IRecordPackage(documentType);
		pack.setDeleteQueries(deleteQueries);
		dataSender.send(pack);
	}

	/**
	 * Unlike sendDeleteQueries, also empties the archive table named by objectType (when archiving
	 * is on) before sending the single query; a null monitor skips the cancellation check at this
	 * step.
	 */
	public void sendDeleteQuery(String deleteQuery, String objectType)
			throws Exception {
		// Send pending records before the delete query
		if (sourceProcessMonitor != null && sourceProcessMonitor.isCanceled()) {
			throw new CancellationException("Process cancelled");
		}

		if (records.size() > 0) {
			sendRecords();
		}
		
		deleteData(objectType);
		
		IRecordPackage pack = new IRecordPackage(documentType);
		pack.setDeleteQueries(Collections.singletonList(deleteQuery));
		dataSender.send(pack);
	}

	protected boolean isRegionSpecific() {
		return false;
	}

	public String getDestinationUrl() throws Exception {
		return DataSourcePropertiesReader.resolveURL(
				RepositoryType.SMARTSTORE, conf, context != null ? context
						.getBuilderFactory() : null);
	}

	/**
	 * Sends the partial last package, e.g. 1,230 records with a package size of 500 leave 230
	 * here, then flushes and commits with this builder as the listener.
	 */
	private void complete() throws Exception {
		if (records.size() > 0) {
			sendRecords();
		}
		dataSender.flushAndCommit(this);
	}

	/**
	 * Each record is queued and, when archiving is enabled globally and the data source config
	 * reports "true", copied to the archive at once; with a package size of 500 the 500th queued
	 * record triggers a send and empties the queue. isArchiveRequired must not return null, since
	 * equals is called on its result.
	 */
	public void addRecord(IRecord record) throws Exception {
		this.records.add(record);
		if (isDatabaseArchiveEnableForAll
				&& DataSourcePropertiesReader.isArchiveRequired(conf).equals(
						"true")) {
		
			sendMessage(record);
		}
		if (records.size() >= customNumberOfRecordsPerPackage) {
			sendRecords();
		}
	}

	private void sendRecords() throws Exception {
		// if the process was canceled, throw a CancellationException
		// and ignore subsequent records

		if (sourceProcessMonitor.isCanceled()) {
			throw new CancellationException("Process cancelled");
		}

		// The list is copied because records is cleared right after the send.
		IRecordPackage pack = new IRecordPackage(documentType, new ArrayList(
				records));
		dataSender.send(pack);
		this.recordCounter += records.size();
		records.clear();
	}

	/**
	 * Same flush and commit as complete but reports to the given listener, letting a subclass
	 * commit part way through a build.
	 */
	protected void mediateCommit(EventListener eventListener) throws Exception {
		if (records.size() > 0) {
			sendRecords();
		}
		dataSender.flushAndCommit(eventListener);
	}

	/**
	 * Runs one build under a process lock file and records SUCCESSFUL or CRASHED on a sub-monitor;
	 * every exception is caught and logged, so callers learn the outcome only from the monitor.
	 */
	public final void build(
			au.com.obbetix.datafactory.common.Region[] regions) {
		long startTime = System.currentTimeMillis();

		SourceProcessMonitor.SubMonitorRef subMonitor = sourceProcessMonitor.startSourceSubProcess();

		File replProcessLockFile = null;
		File processLockFile = null;
		boolean lockExist = false;

		try {
			replProcessLockFile = new File(
					ApplicationPropertiesReader.getReplProcessLockFileName());
			processLockFile = new File(
					ApplicationPropertiesReader.getProcessLockFileName());
			// A replication lock file, or a process lock file of another run, blocks the run.
			// lockExist then keeps the existing process lock file from being deleted, since this
			// run did not create it.
			if (replProcessLockFile.exists()) {
				logger.error("Data processing for smartstore can not be started as replication is in progress. Please try later");
				lockExist = true;
				throw new Exception(
						"Data processing for smartstore can not be started as replication is in progress");
			}
			lockExist = false;
			// create the lock file
			if (!processLockFile.createNewFile()) {
				lockExist = true;
				throw new Exception(
						"Data processing for smartstore can not be started as another process is in progress");
			}

			recordCounter = 0;

			// Cleaning happens only in update mode and before any record is built, so it precedes
			// every package of this run.
			if (Mode.isUpdateMode(mode)) {
				cleanStorage(regions);
			}
			// Version records are added before documents, so their packages reach the sender
			// first.
			buildVersionRecords(regions);
			buildDocuments(regions);

			complete();

			if (!lockExist && processLockFile != null
					&& processLockFile.exists()) {
				processLockFile.delete();
			}

			sourceProcessMonitor.addSourceSubProcessState(subMonitor,
					Status.SUCCESSFUL, System.currentTimeMillis() - startTime,
					1, recordCounter, 0, null);
		} catch (Exception e) {
			// The lock is deleted only if this run created it.
			if (!lockExist && processLockFile != null
					&& processLockFile.exists()) {
				processLockFile.delete();
			}

			sourceProcessMonitor.addSourceSubProcessState(subMonitor,
					Status.CRASHED, System.currentTimeMillis() - startTime,
					e.getMessage());

			logger.error("Failed to build " + getClass().getName(), e);
			e.printStackTrace();
		}
	}

	protected abstract void buildVersionRecords(
			au.com.obbetix.datafactory.common.Region[] regions)
			throws Exception;

	public SourceProcessMonitor getSourceProcessMonitor() {
		return sourceProcessMonitor;
	}

	public void setSourceProcessMonitor(
			SourceProcessMonitor sourceProcessMonitor) {
		this.sourceProcessMonitor = sourceProcessMonitor;
	}

	public void setBuildCompleteEventListener(EventListener eventListener) {
		this.eventListener = eventListener;
	}

	/**
	 * Marks the monitor complete, then forwards to the listener set by
	 * setBuildCompleteEventListener, if any.
	 */
	@Override
	public void fireCompleteEvent() {
		sourceProcessMonitor.complete();
		logger.info(documentType + ": Document complete event");
		if (eventListener != null) {
			eventListener.fireCompleteEvent();
		}
	}

	@Override
	public void fireErrorEvent(String errorMessage) {
		// Status is set to CRASHED before complete so the monitor closes with the error recorded.
		sourceProcessMonitor.setStatus(Status.CRASHED, errorMessage);
		sourceProcessMonitor.complete();
		logger.info(documentType + ": Document error event: " + errorMessage);
		if (eventListener != null) {
			eventListener.fireErrorEvent(errorMessage);
		}
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public Mode getMode() {
		return this.mode;
	}

	protected boolean isUpdateMode() {
		return Mode.UPDATE.equals(mode);
	}

	/**
	 * Returns one descriptor per metadata entry in list order, e.g. three entries give a
	 * three-element array; an empty list gives an empty array.
	 */
	protected String[] createVersionDescriptor(List<MetaData> metaDataList,
			VersionRecord version) {
		String[] versionDescriptors = new String[metaDataList.size()];
		int i = 0;
		for (MetaData metaData : metaDataList) {
			versionDescriptors[i] = version.getVersionDescriptor(metaData);
			i++;
		}
		return versionDescriptors;
	}

	/**
	 * Passes null regions, so cleanStorage implementations must accept null.
	 */
	public void cleanSmartstoreStorage() throws Exception {
		cleanStorage(null);
	}

	public void retrieveSmartstoreAndSendDb() throws Exception {
		retrieveSmartstoreDocument();
	}

	/**
	 * Best effort: a failure of the archive delete is logged and not thrown.
	 */
	private void deleteData(String objectType) {
		// Empties the table named by objectType with an unconditional delete, only under the same
		// two archive conditions as addRecord.
		if (isDatabaseArchiveEnableForAll
				&& DataSourcePropertiesReader.isArchiveRequired(conf).equals(
						"true")) {
			try {
				springDatabaseService.update("Delete from " + objectType);
			} catch (Exception e) {
				logger.error("Error deleting archive table " + objectType + " " + e);
			}

		}
	}

	/**
	 * Failures are logged and swallowed, so a record whose archive message fails is still sent in
	 * its package.
	 */
	private void sendMessage(IRecord record) {

		try {
			if (isDatabaseArchiveLBEnable) {
				springJmsCamelService.sendMessage(record);
			} else {
				springJmsService.sendMessage(record);
			}

		} catch (Exception e) {
			logger.error("Error sending messages to JMS queue " + e);
		}
	}

	/**
	 * Empties the archive table named after the record class, then retrieves all matching records
	 * in one call and archives each.
	 */
	public void sendMessage(String[] documentType, String query,
			Class classTypes) throws Exception {
		deleteData(classTypes.getSimpleName());
		List<AbstractSmartRecord> objectList = SmartstoreRetrievalUtils
				.getAbstractSmartRecord(context, documentType, query,
						classTypes);
		if (objectList != null && objectList.size() > 0) {
			for (int i = 0; i < objectList.size(); i++) {
				sendMessage(objectList.get(i));
			}
		}
	}

	/**
	 * Pages of rows records from the first one; paging continues while a page is full.
	 */
	public void sendMessage(String[] documentType, String query,
			Class classTypes, int rows) throws Exception {
		deleteData(classTypes.getSimpleName());
		List<AbstractSmartRecord> objectList = new ArrayList<AbstractSmartRecord>();
		this.startFrom = 0;
		// With rows 500 and 1,200 matches, pages of 500, 500 and 200 are archived and the short
		// page ends the loop; a null page ends it at once. If the total is an exact multiple of
		// rows, one more retrieval follows.
		do {
			objectList = SmartstoreRetrievalUtils
					.getAbstractSmartRecordSegmented(context, documentType,
							query, classTypes, rows, this.startFrom);
			if (objectList == null) {
				break;
			}
			// startFrom advances by the records actually returned, not by rows.
			this.startFrom = this.startFrom + objectList.size();
			for (int i = 0; i < objectList.size(); i++) {
				sendMessage(objectList.get(i));
			}
		} while (objectList.size() == rows);
	}

}
