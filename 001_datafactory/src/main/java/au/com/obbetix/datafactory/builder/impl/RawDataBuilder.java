/*
 * Parses raw byte records with a RawRecordParser and stores the resulting data records through
 * StorageBuilder. startNewSource must install the parser for each source before bytes arrive. Each
 * call produces exactly one superclass addRecord call.
 */
package au.com.obbetix.datafactory.builder.impl;

import au.com.obbetix.datafactory.builder.IRawDataBuilder;
import au.com.obbetix.datafactory.data.IDataRecord;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.dataimport.IBuildersFactory;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;
import au.com.obbetix.datafactory.parser.IRecordParser;
import au.com.obbetix.datafactory.parser.RawRecordParser;

import java.text.ParseException;

import org.apache.commons.configuration.Configuration;

public class RawDataBuilder extends StorageBuilder implements IRawDataBuilder {

    private RawRecordParser parser;

    public RawDataBuilder(Configuration conf, IBuildersFactory factory, SourceProcessMonitor monitor, boolean post) throws Exception {
        super(conf, factory, monitor, post);
    }

    @Override
    public void startNewSource(IRecordParser parser, MetaData metaData) throws Exception {
        // A parser that is not a RawRecordParser raises ClassCastException.
        this.parser = (RawRecordParser) parser;
        super.startNewSource(metaData);
    }

    @Override
    public void addRecord(byte[] record, int recordLength) throws ParseException, Exception {
        // recordLength tells the parser how many bytes of the buffer make up this record, so the
        // buffer may be larger than the record.
        IDataRecord dataRecord = parser.parseRecord(record, recordLength);
        super.addRecord(dataRecord);
    }
}
