/*
 * Loads rows from a database through a SpringDatabaseService bean taken from the factory's Spring
 * context, and passes each row to the builder. One readData call makes a single source with a new
 * metadata id and a parser that has no file. The sources list is never read. The rows come from
 * one of three places: a paged Hibernate query, a single native SQL query, or every object of the
 * type the factory maps to the configured table name.
 */
package au.com.obbetix.datafactory.reader;

import au.com.obbetix.datafactory.builder.IBuilder;
import au.com.obbetix.datafactory.builder.IDatabaseDBDataBuilder;
import au.com.obbetix.datafactory.builder.impl.DatabseDBDataBuilder;
import au.com.obbetix.datafactory.common.DataSourcePropertiesReader;
import au.com.obbetix.datafactory.common.RecordIdGenerator;
import au.com.obbetix.datafactory.common.Utils;
import au.com.obbetix.datafactory.core.spring.service.SpringDatabaseService;
import au.com.obbetix.datafactory.data.BaseAbstractDataRecord;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.data.SourceTypeMetaData;
import au.com.obbetix.datafactory.dataimport.IBuildersFactory;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;
import au.com.obbetix.datafactory.parser.IRecordParser;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.List;

import org.apache.commons.configuration.Configuration;
import org.apache.log4j.Logger;

public class DatabaseDBDataReader implements IDataReader {
	private static final Logger logger = Logger.getLogger(DatabaseDBDataReader.class);

	private final IBuildersFactory factory;
	private final IDatabaseDBDataBuilder builder;
	private final String table;
	private final String hibernateQuery;
	private final String nativeQuery;
	/**
	 * startPosition is advanced by the paging loop and never reset, so a later readData call on
	 * the same instance carries on from where the last one stopped.
	 */
	private int startPosition;
	private final int maxRecords;
	protected SourceProcessMonitor sourceProcessMonitor;
	private SpringDatabaseService databaseService;
	

	public DatabaseDBDataReader(final Configuration conf, final IBuildersFactory factory,
			final SourceProcessMonitor sourceProcessMonitor, final boolean doPost) throws Exception {
		this.factory = factory;
		this.builder = new DatabseDBDataBuilder(conf, factory, sourceProcessMonitor, doPost);
		this.table = DataSourcePropertiesReader.getSourceTablesNames(conf);
		// A table name is required even when a query is configured, though it is only read in the
		// last branch of readData.
		if (table == null) {
			throw new Exception("Table name is not provided");
		}
		this.hibernateQuery = DataSourcePropertiesReader.getHibernateQuery(conf);
		this.nativeQuery = DataSourcePropertiesReader.getNativeQuery(conf);
		this.startPosition = DataSourcePropertiesReader.getStartPosition(conf);
		this.maxRecords = DataSourcePropertiesReader.getMaxRecords(conf);
		this.sourceProcessMonitor = sourceProcessMonitor;
		// The bean is looked up by the name "SpringDatabaseService" and cast. The Spring context
		// is loaded while the reader is being built.
		databaseService = (SpringDatabaseService) this.factory.loadSpringContext().getBean("SpringDatabaseService");
	}
	
	@Override
  public void close(boolean completeSource) throws Exception {
		builder.complete(completeSource);
	}

	@Override
  public IBuilder getBuilder() {
		return builder;
	}

	@Override
  public void readData(List<File> sources, final SourceTypeMetaData sourceMetaData) throws BadFileFormatException, IOException, Exception {
		if(logger.isInfoEnabled()){
			logger.info("DatabaseDBDataReader.readData()");
		}
		BaseAbstractDataRecord record = null;
		// meta data is copied as it's a common object for all the sources types
		MetaData metaData = new MetaData(sourceMetaData);
		metaData.setId(RecordIdGenerator.nextId());		
		IRecordParser parser = factory.createRecordParser(null, metaData, sourceProcessMonitor, builder);
		builder.startNewSource(parser, metaData);
		List<Object> rows = null;	
		// A Hibernate query takes precedence over a native query, and both take precedence over
		// reading by table.
		if(!Utils.isNullAndEmpty(hibernateQuery)){
			//Implementing Paging
			do{
				// With startPosition 0 and maxRecords 100, the pages start at 0, 100, 200 and so
				// on. The loop ends only when a page comes back empty, so after the last partial
				// page one more query is run.
				rows = databaseService.executeQuery(hibernateQuery, startPosition, maxRecords);							
				for (int i=0;i<rows.size();i++) {
					addRecord(rows.get(i));
				}

				
				startPosition+=maxRecords;
			}while(rows.size() > 0);
			

		}else if(!Utils.isNullAndEmpty(nativeQuery)){
			// The native query runs once, with no paging, and all of its rows are added.
			rows =  databaseService.executeSQLQuery(nativeQuery);

			for (int i=0;i<rows.size();i++) {
				addRecord(rows.get(i));
			}
        
		}else{
			// The factory turns the table name into an object type, and all rows of that type are
			// read in one call.
			rows = databaseService.read(factory.getObjectType(table));
			for (int i=0;i<rows.size();i++) {
				addRecord(rows.get(i));
			}
		}

		if (rows == null) {
			throw new Exception("no data return from database");
		}

	}
	
	/**
	 * Unlike the Access reader, this adds no per-row handling, so a ParseException from the
	 * builder ends readData.
	 */
	private void addRecord(Object object) throws ParseException, Exception{
		builder.addRecord(object);
	}
	


}
