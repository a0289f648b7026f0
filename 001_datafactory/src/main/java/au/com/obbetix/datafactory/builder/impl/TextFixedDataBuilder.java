/*
 * Fixed-width text variant of the storage builder: it keeps the parser given for the current
 * source and uses it to turn each raw line into a data record before the shared add logic buffers
 * it. startNewSource must run before addRecord, since the parser is set only there.
 */
package au.com.obbetix.datafactory.builder.impl;

import au.com.obbetix.datafactory.builder.ITextFixedDataBuilder;
import au.com.obbetix.datafactory.data.IDataRecord;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.dataimport.IBuildersFactory;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;
import au.com.obbetix.datafactory.parser.IRecordParser;
import au.com.obbetix.datafactory.parser.TextFixedRecordParser;

import org.apache.commons.configuration.Configuration;

public class TextFixedDataBuilder extends StorageBuilder implements ITextFixedDataBuilder
{
	private TextFixedRecordParser parser;

	public TextFixedDataBuilder(Configuration conf, IBuildersFactory factory, SourceProcessMonitor monitor, boolean post) throws Exception
	{
		super(conf, factory, monitor, post);
	}

	@Override
	public void startNewSource(IRecordParser parser, MetaData metaData) throws Exception
	{
		// The cast throws ClassCastException for any other parser type.
		this.parser = (TextFixedRecordParser) parser;
		super.startNewSource(metaData);
	}

	@Override
	public void addRecord(String record, int recordLength) throws Exception
	{
		IDataRecord dataRecord = parser.parseRecord(record, recordLength);
		super.addRecord(dataRecord);
	}
}
