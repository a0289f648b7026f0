/*
 * Converts single lines of text to data records with a PDFFullRecordParser and stores each through
 * StorageBuilder. The parser is installed by startNewSource, which must come before any addRecord
 * call on a source.
 */
package au.com.obbetix.datafactory.builder.impl;

import au.com.obbetix.datafactory.builder.IPDFFullDataBuilder;
import au.com.obbetix.datafactory.data.IDataRecord;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.dataimport.IBuildersFactory;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;
import au.com.obbetix.datafactory.parser.IRecordParser;
import au.com.obbetix.datafactory.parser.PDFFullRecordParser;

import java.text.ParseException;

import org.apache.commons.configuration.Configuration;

public class PDFFullDataBuilder extends StorageBuilder implements IPDFFullDataBuilder {

	private PDFFullRecordParser parser;

	public PDFFullDataBuilder(Configuration conf, IBuildersFactory factory, SourceProcessMonitor monitor, boolean doPost) throws Exception {
        super(conf, factory, monitor, doPost);
    }
	
	@Override
	public void startNewSource(IRecordParser parser, MetaData metaData) throws Exception {
		// Throws ClassCastException for any other parser type.
		this.parser = (PDFFullRecordParser) parser;
		super.startNewSource(metaData);
	}
	
	@Override
	public void addRecord(String line) throws ParseException, Exception {
		// No null check is made: whatever the parser returns is added.
		IDataRecord dataRecord = parser.parseRecord(line);
		super.addRecord(dataRecord);
	}
}
