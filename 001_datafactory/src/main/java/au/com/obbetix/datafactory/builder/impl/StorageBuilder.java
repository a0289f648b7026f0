/*
 * Buffers parsed records from a source into packages and hands them to a Sender, which posts them
 * to the engine. An incoming record goes to the add buffer, or to the delete buffer when its add
 * flag is false and delete-flag posting is off. Each buffer is sent when it fills, and flushing
 * adds also carries any pending deletes. When database archiving is enabled and the source
 * configuration requires it, each added record is also sent through a JMS service. complete()
 * writes version records for the latest metadata, flushes what is left and commits.
 */
package au.com.obbetix.datafactory.builder.impl;

import au.com.obbetix.datafactory.builder.IBuilder;
import au.com.obbetix.datafactory.common.ApplicationPropertiesReader;
import au.com.obbetix.datafactory.common.DataSourcePropertiesReader;
import au.com.obbetix.datafactory.common.RepositoryType;
import au.com.obbetix.datafactory.core.context.SpringContext;
import au.com.obbetix.datafactory.core.spring.service.SpringDatabaseService;
import au.com.obbetix.datafactory.core.spring.service.SpringJmsCamelService;
import au.com.obbetix.datafactory.core.spring.service.SpringJmsService;
import au.com.obbetix.datafactory.data.IDataRecord;
import au.com.obbetix.datafactory.data.IRecord;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.data.VersionRecord;
import au.com.obbetix.datafactory.data.utils.MetaDataLatestSet;
import au.com.obbetix.datafactory.dataimport.CancellationException;
import au.com.obbetix.datafactory.dataimport.IBuildersFactory;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;
import au.com.obbetix.datafactory.monitor.event.EventListener;
import au.com.obbetix.datafactory.monitor.status.Status;
import au.com.obbetix.datafactory.sender.IRecordPackage;
import au.com.obbetix.datafactory.sender.Sender;
import au.com.obbetix.datafactory.sender.SenderFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.configuration.Configuration;
import org.apache.log4j.Logger;

public abstract class StorageBuilder implements IBuilder, EventListener
{
	private static final Logger LOG = Logger.getLogger(StorageBuilder.class);

	/**
	 * Max number of records to be added in a package sent to Engine.
	 */
	private static final int RECORDS_PER_PACKAGE = 2500;

	/**
	 * The delete buffer is sent once it holds more than this many records, so a delete-only
	 * package carries at most 51 criteria.
	 */
	private static final int NUM_OF_DELETE_QUERIES_PER_PACKAGE = 50;

	/**
	 * Records received from Parser to be added to Engine. These records are cleared after they are sent to Engine.
	 */
	private List<IRecord> recordsToAdd = new ArrayList<IRecord>(RECORDS_PER_PACKAGE);

	/**
	 * Records received from Parser to be deleted from Engine. Records are cleared after they are sent to Engine.
	 */
	private List<IDataRecord> recordsToDel = new ArrayList<IDataRecord>(RECORDS_PER_PACKAGE);

	/**
	 * Created in the constructor only when the source dependency type is "file"; otherwise
	 * createSender() must be called before any package is sent.
	 */
	private Sender dataSender;

	private final RepositoryType repositoryType;

	private String sourceType;

	/**
	 * When true, records are added regardless of their add flag.
	 */
	private boolean postRecordsWithDeleteFlag;


	/**
	 * Counts only records already sent in add packages since the last reset; getAddRecordCounter
	 * adds those still buffered.
	 */
	private int addRecordCounter;



	/**
	 * Counts only delete criteria already packaged since the last reset; getDeleteRecordCounter
	 * adds those still buffered.
	 */
	private int deleteRecordCounter;


	/**
	 * Filled only for repositories other than INFOSTORE; complete(true) turns its latest entries
	 * into version records.
	 */
	private MetaDataLatestSet metaDataLatestSet = new MetaDataLatestSet();


	private SourceProcessMonitor monitor;
	private Configuration dataConfiguration;

	private boolean doPost = false;

	private IBuildersFactory factory;

	/**
	 * Read once from the configuration; when true, nothing is buffered or archived and complete()
	 * only fires the complete event.
	 */
	private final boolean auxiliaryDataProcessingSubstitutionMode;

	private SpringJmsService springJmsService;
	private SpringJmsCamelService springJmsCamelService;
	private SpringDatabaseService springDatabaseService;

	/** true if records are archived to the database. */
	private boolean isDatabaseArchiveEnableForAll = false;

	/** true if archiving goes through the load-balanced JMS Camel service. */
	private boolean isDatabaseArchiveLBEnable = false;
	
	/**
	 * repositoryType is read from the factory before the sender is built with it. SMARTSTORE never
	 * posts delete-flagged records as adds; other repositories do so when the resolved
	 * unique-constraint mark is false.
	 */
	public StorageBuilder(Configuration conf, IBuildersFactory factory, SourceProcessMonitor monitor, boolean doPost) throws Exception
	{
		this.dataConfiguration = conf;
		this.doPost = doPost;
		this.sourceType = factory.getSourceType();
		this.factory = factory;
		this.repositoryType = factory.getRepositoryType();
		this.monitor = monitor;
		if (factory.getSourceFileFormatType().sourceDependencyType.equalsIgnoreCase("file")) {
			this.dataSender = SenderFactory.createSender(conf, repositoryType, factory, doPost);
		}

		this.auxiliaryDataProcessingSubstitutionMode = DataSourcePropertiesReader.isAuxiliaryDataProcessingMode(conf);

		if (RepositoryType.SMARTSTORE.equals(repositoryType))
			this.postRecordsWithDeleteFlag = false;
		else
			this.postRecordsWithDeleteFlag = !DataSourcePropertiesReader.resolveRepositoryUniqueConstraintMark(repositoryType, conf);



		isDatabaseArchiveEnableForAll = ApplicationPropertiesReader.isDatabaseArchiveEnableForAll();
		isDatabaseArchiveLBEnable = ApplicationPropertiesReader.isDatabaseArchiveLBEnable();
		// The Spring services are looked up only when archiving is enabled; every later use sits
		// behind the same flag.
		if (isDatabaseArchiveEnableForAll)
		{
			final String springContext =  ApplicationPropertiesReader.getSmartSpringContext();
			springJmsService = SpringContext.getJmsService(isDatabaseArchiveLBEnable, springContext);
			springJmsCamelService = SpringContext.getJmsCamelService(isDatabaseArchiveLBEnable, springContext);
			springDatabaseService = SpringContext.getDatabaseService(isDatabaseArchiveLBEnable, springContext);

		}

	}


	/**
	 * Builds the sender from the stored configuration and replaces any sender made in the
	 * constructor.
	 */
	public void createSender() throws Exception
	{
		this.dataSender = SenderFactory.createSender(dataConfiguration, repositoryType, factory, doPost);
	}





	/**
	 * Add record to the Engine.
	 */
	@Override
	public void addRecord(IDataRecord record) throws Exception
	{
		// Null records are dropped without error.
		if (record == null)
		{
			return;
		}

		// Example: with the flag false, a record whose add flag is false becomes a delete
		// criterion; with the flag true, the same record is posted as an add.
		if (!postRecordsWithDeleteFlag)
		{
			if (record.isAddFlag())
			{
				addIRecord(record);
			}
			else
			{
				addDeleteQuery(record);
			}
		}
		else
		{
			addIRecord(record);
		}
	}

	/**
	 * Sends one query at once in its own package, bypassing both buffers. If archiving is
	 * required, archived rows are first removed by prefixing the configured SQL text with "Delete
	 * from "; a failure there is logged and the query is still sent.
	 */
	@Override
	public void sendHotDeleteQuery(String query) throws Exception 
	{
		
		if (isDatabaseArchiveEnableForAll)
		{
			
			if(DataSourcePropertiesReader.isArchiveRequired(dataConfiguration).equals("true"))
			{
				try 
				{
					if (DataSourcePropertiesReader.getSQLQuery(dataConfiguration) != null)
					{
						LOG.info(" Deleting data " + DataSourcePropertiesReader.getSQLQuery(dataConfiguration));
						springDatabaseService.update("Delete from " + DataSourcePropertiesReader.getSQLQuery(dataConfiguration));
					}
				} catch (final Exception e) {
					LOG.error("Failed to delete the archived data of " + sourceType, e);
				}
			}
		}
		final IRecordPackage pack = new IRecordPackage(sourceType);

		final ArrayList<String> list = new ArrayList<String>(1);
		list.add(query);
		pack.setDeleteQueries(list);

		dataSender.send(pack);
	}

	/**
	 * INFOSTORE stores the metadata itself as a record right away; other repositories keep it so a
	 * version record can be written on completion.
	 */
	protected void startNewSource(MetaData metaData) throws Exception
	{
		if (RepositoryType.INFOSTORE.equals(repositoryType))
		{
			addIRecord(metaData);
		}
		else
		{
			metaDataLatestSet.add(metaData);
		}
	}

	/**
	 * The builder passes itself as listener only when completeSource is true; otherwise
	 * flushAndCommit gets null. Adds take precedence because sendRecords also carries pending
	 * deletes.
	 */
	@Override
	public void complete(boolean completeSource) throws Exception
	{
		if (auxiliaryDataProcessingSubstitutionMode)
		{
			fireCompleteEvent();
			return;
		}

		EventListener listener = null;

		if (completeSource)
		{
			// Store a version record for the latest metadata of each source
			for (final MetaData metaData : metaDataLatestSet.getLatest())
			{
				// Version records go through addIRecord, so they can trigger a package send and
				// are archived like other records.
				addIRecord(new VersionRecord(metaData));
			}
			listener = this;
		}

		if (recordsToAdd.size() > 0)
		{
			sendRecords();
		}
		else if (recordsToDel.size() > 0)
		{
			sendDeleteQueriesOnly();
		}

		dataSender.flushAndCommit(listener);
	}

	/**
	 * Archiving happens per record before the size check; the 2500th buffered record triggers
	 * sendRecords.
	 */
	private void addIRecord(IRecord record) throws Exception
	{
		// Do not process the record if it is in auxiliary processing mode
		if (auxiliaryDataProcessingSubstitutionMode)
		{
			return;
		}
		recordsToAdd.add(record);

		if (isDatabaseArchiveEnableForAll)
		{
			if(DataSourcePropertiesReader.isArchiveRequired(dataConfiguration).equals("true"))
			{
				if (isDatabaseArchiveLBEnable)
				{
					springJmsCamelService.sendMessage(record);
				}
				else
				{
					springJmsService.sendMessage(record);
				}
			}
		}
		
		if (recordsToAdd.size() >= RECORDS_PER_PACKAGE)
		{
			sendRecords();
		}
	}

	/**
	 * Queue a record for deletion.
	 */
	private void addDeleteQuery(IDataRecord record) throws Exception
	{
		// Do not process the record if it is in auxiliary processing mode
		if (auxiliaryDataProcessingSubstitutionMode)
		{
			return;
		}

		recordsToDel.add(record);
		// Uses > rather than >=, so the send happens on the 51st record.
		if (recordsToDel.size() > NUM_OF_DELETE_QUERIES_PER_PACKAGE)
		{
			sendDeleteQueriesOnly();
		}
	}

	/**
	 * Sends the queued records and delete queries to Engine.
	 */
	private void sendRecords() throws Exception
	{
		// A cancelled process throws here before any package is built, so nothing is sent and the
		// buffers are left as they are.
		if (monitor.isCanceled())
		{
			throw new CancellationException("Process cancelled");
		}

		// The list is copied because recordsToAdd is cleared and reused after sending.
		final IRecordPackage pack = new IRecordPackage(sourceType, new ArrayList<IRecord>(recordsToAdd));
		if (recordsToDel.size() > 0)
		{
			pack.setDeleteQueries(createDeleteCriterias(recordsToDel));
			deleteRecordCounter += recordsToDel.size();
			recordsToDel.clear();
		}
		// Deletes are counted and cleared before send, adds only after it returns; if send throws,
		// the adds stay buffered.
		dataSender.send(pack);
		addRecordCounter += recordsToAdd.size();
		recordsToAdd.clear();
	}

	/**
	 * Builds one criterion per record in the form recordId:"<id>", so id 42 gives recordId:"42".
	 * The builder is cut back to the prefix after each record, and empty input gives an empty
	 * list.
	 */
	private List<String> createDeleteCriterias(List<IDataRecord> recordsToDelete)
	{
		final StringBuilder query = new StringBuilder();
		query.append("recordId").append(":\"");
		final int initSize = query.length();
		final List<String> list = new ArrayList<String>();
		for (final IDataRecord rec : recordsToDelete)
		{
			query.append(rec.getRecordId()).append('"');
			list.add(query.toString());
			query.setLength(initSize);
		}
		return list;
	}

	private void sendDeleteQueriesOnly() throws Exception
	{
		if (monitor.isCanceled())
		{
			throw new CancellationException("Process cancelled");
		}

		final IRecordPackage pack = new IRecordPackage(sourceType);
		pack.setDeleteQueries(createDeleteCriterias(recordsToDel));

		dataSender.send(pack);
		deleteRecordCounter += recordsToDel.size();
		recordsToDel.clear();
	}

	/**
	 * Includes buffered records, so the value counts records accepted, not only those sent.
	 */
	@Override
	public int getAddRecordCounter()
	{
		return addRecordCounter + recordsToAdd.size();
	}

	@Override
	public int getDeleteRecordCounter()
	{
		return deleteRecordCounter + recordsToDel.size();
	}

	/**
	 * Only the sent counts are zeroed; buffered records still show in the getters.
	 */
	@Override
	public void resetRecordCounters()
	{
		addRecordCounter = 0;
		deleteRecordCounter = 0;
	}

	/**
	 * Marks the monitor complete; in auxiliary mode complete() calls this directly instead of
	 * committing.
	 */
	@Override
	public void fireCompleteEvent()
	{
		monitor.complete();
		if (LOG.isInfoEnabled())
		{
			LOG.info(sourceType + ": Source complete event");
		}
	}

	/**
	 * Sets CRASHED before completing so the monitor's final status carries the error message.
	 */
	@Override
	public void fireErrorEvent(String errorMessage)
	{
		monitor.setStatus(Status.CRASHED, errorMessage);
		monitor.complete();
		LOG.error(sourceType + ": Source error event: " + errorMessage);
	}

	@Override
	public Configuration getDataConfiguration()
	{
		return dataConfiguration;
	}

}
