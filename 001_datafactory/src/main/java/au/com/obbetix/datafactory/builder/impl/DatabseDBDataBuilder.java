/*
 * Turns arbitrary database objects into data records with a DatabaseDBRecordParser and stores them
 * through StorageBuilder. The sender is created once in the constructor and again before each
 * record is added. startNewSource only installs the parser: the metadata argument is not passed on
 * to the superclass here.
 */
package au.com.obbetix.datafactory.builder.impl;

import au.com.obbetix.datafactory.builder.IDatabaseDBDataBuilder;
import au.com.obbetix.datafactory.data.IDataRecord;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.dataimport.IBuildersFactory;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;
import au.com.obbetix.datafactory.parser.DatabaseDBRecordParser;
import au.com.obbetix.datafactory.parser.IRecordParser;

import java.text.ParseException;

import org.apache.commons.configuration.Configuration;

public class DatabseDBDataBuilder extends StorageBuilder implements IDatabaseDBDataBuilder {

	private DatabaseDBRecordParser parser;
	
	
	 public DatabseDBDataBuilder(Configuration conf, IBuildersFactory factory, SourceProcessMonitor monitor, boolean post) throws Exception {
	        super(conf, factory, monitor, post);
	        // The hot-delete query and complete() send before, or without, any record.
	        super.createSender();
	 }
	
	 @Override
	 public void addRecord(Object object) throws ParseException, Exception {
	        // The parser is null until startNewSource has run, so this throws NullPointerException
	        // if called earlier.
	        IDataRecord dataRecord = parser.parseRecord(object);
	        super.createSender();
	        super.addRecord(dataRecord);

	 }
	
	@Override
    public void startNewSource(IRecordParser parser, MetaData metaData) throws Exception { 
		// The cast fails if any other parser type is passed.
		this.parser = (DatabaseDBRecordParser) parser;
		
	}
	
}
