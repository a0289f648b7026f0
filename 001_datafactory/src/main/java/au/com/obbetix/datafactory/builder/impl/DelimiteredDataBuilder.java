/*
 * Parses delimited text lines with a DelimiteredRecordParser and stores each result through
 * StorageBuilder. startNewSource must install the parser before records arrive. A line for which
 * the parser returns null is dropped without error.
 */
package au.com.obbetix.datafactory.builder.impl;

import au.com.obbetix.datafactory.builder.IDelimiteredDataBuilder;
import au.com.obbetix.datafactory.data.IDataRecord;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.dataimport.IBuildersFactory;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;
import au.com.obbetix.datafactory.parser.DelimiteredRecordParser;
import au.com.obbetix.datafactory.parser.IRecordParser;

import org.apache.commons.configuration.Configuration;

public class DelimiteredDataBuilder extends StorageBuilder implements IDelimiteredDataBuilder {

    private DelimiteredRecordParser parser;

    public DelimiteredDataBuilder(Configuration conf, IBuildersFactory factory, SourceProcessMonitor monitor, boolean post) throws Exception {
        super(conf, factory, monitor, post);
    }

    @Override
    public void startNewSource(IRecordParser parser, MetaData metaData) throws Exception {
        // A parser of another type throws ClassCastException here.
        this.parser = (DelimiteredRecordParser) parser;
        super.startNewSource(metaData);
    }

    @Override
    public void addRecord(String record) throws Exception {
        IDataRecord dataRecord = parser.parseRecord(record);
        // This is the only null check on the parser result among these builders, so skipped lines
        // add nothing and are not counted.
        if (dataRecord != null) {
            super.addRecord(dataRecord);
        }
    }
}
