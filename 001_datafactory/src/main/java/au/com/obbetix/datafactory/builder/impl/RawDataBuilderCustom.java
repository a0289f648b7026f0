/*
 * Stores raw byte records through StorageBuilder using a RawRecordParser. When that parser also
 * implements ICustomParser, it may buffer its output, so one input can add zero, one or many
 * records. Otherwise it behaves like the plain raw builder, storing one parsed record per call.
 * startNewSource must install the parser first.
 */
package au.com.obbetix.datafactory.builder.impl;

import au.com.obbetix.datafactory.builder.IRawDataBuilder;
import au.com.obbetix.datafactory.data.IDataRecord;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.dataimport.IBuildersFactory;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;
import au.com.obbetix.datafactory.parser.ICustomParser;
import au.com.obbetix.datafactory.parser.IRecordParser;
import au.com.obbetix.datafactory.parser.RawRecordParser;

import java.text.ParseException;

import java.util.ArrayList;

import org.apache.commons.configuration.Configuration;

public class RawDataBuilderCustom extends StorageBuilder implements IRawDataBuilder {

    private RawRecordParser parser;

    public RawDataBuilderCustom(Configuration conf, IBuildersFactory factory, SourceProcessMonitor monitor, boolean post) throws Exception {
        super(conf, factory, monitor, post);
    }

    @Override
    public void startNewSource(IRecordParser parser, MetaData metaData) throws Exception {
        this.parser = (RawRecordParser) parser;
        super.startNewSource(metaData);
    }

    @Override
    public void addRecord(byte[] record, int recordLength) throws ParseException, Exception {
        // The branch depends on the runtime type of the installed parser, so the same builder can
        // handle both kinds of parser.
        if (parser instanceof ICustomParser) {
            // The return value is ignored here; the custom parser keeps its results, and they are
            // read back through getRecords.
            parser.parseRecord(record, recordLength);
            ICustomParser customParser = (ICustomParser) parser;
            // When no records are ready yet, nothing is stored for this input, and later calls may
            // release them.
            if (customParser.haveRecords()) {
                ArrayList<IDataRecord> records = customParser.getRecords();
                if (records != null) {
                    for (IDataRecord dataRecord : records) {
                        super.addRecord(dataRecord);
                    }
                }
            }
        } else {
            // The non-custom path adds the single parsed result with no null check.
            IDataRecord dataRecord = parser.parseRecord(record, recordLength);
            super.addRecord(dataRecord);
        }
    }
}
