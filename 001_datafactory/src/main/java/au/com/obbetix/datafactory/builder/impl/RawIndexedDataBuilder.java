/*
 * Installs a RawRecordParser and the source metadata when a new source starts. It defines no
 * record method of its own, so records reach it only through the addRecord(IDataRecord) it
 * inherits.
 */
package au.com.obbetix.datafactory.builder.impl;

import au.com.obbetix.datafactory.builder.IIndexedDataBuilder;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.dataimport.IBuildersFactory;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;
import au.com.obbetix.datafactory.parser.IRecordParser;
import au.com.obbetix.datafactory.parser.RawRecordParser;

import org.apache.commons.configuration.Configuration;

public class RawIndexedDataBuilder extends StorageBuilder implements IIndexedDataBuilder {

    private RawRecordParser parser;

    public RawIndexedDataBuilder(Configuration conf, IBuildersFactory factory, SourceProcessMonitor monitor, boolean post) throws Exception {
        super(conf, factory, monitor, post);
    }

    @Override
    public void startNewSource(IRecordParser parser, MetaData metaData) throws Exception {
        // Throws ClassCastException if the parser is not a RawRecordParser.
        this.parser = (RawRecordParser) parser;
        super.startNewSource(metaData);
    }

}
