/*
 * Maps CSV lines, already split into fields, to data records with a CSVRecordParser and stores
 * them through StorageBuilder. The parser is installed per source by startNewSource, which must
 * precede addRecord. A multi-record result is stored itself, followed by every record in its child
 * list.
 */
package au.com.obbetix.datafactory.builder.impl;

import au.com.obbetix.datafactory.builder.ICSVDataBuilder;
import au.com.obbetix.datafactory.data.IDataRecord;
import au.com.obbetix.datafactory.data.IMultiDataRecord;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.dataimport.IBuildersFactory;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;
import au.com.obbetix.datafactory.parser.CSVRecordParser;
import au.com.obbetix.datafactory.parser.IRecordParser;

import java.text.ParseException;
import java.util.ArrayList;

import org.apache.commons.configuration.Configuration;

public class CSVDataBuilder extends StorageBuilder implements ICSVDataBuilder {

    private CSVRecordParser parser;

    public CSVDataBuilder(Configuration conf, IBuildersFactory factory, SourceProcessMonitor monitor, boolean post) throws Exception {
        super(conf, factory, monitor, post);
    }

    @Override
    public void startNewSource(IRecordParser parser, MetaData metaData) throws Exception {
        // Fails with ClassCastException if the parser is not a CSVRecordParser.
        this.parser = (CSVRecordParser) parser;
        super.startNewSource(metaData);
    }

    @Override
    public void addRecord(String[] record) throws ParseException, Exception {
        IDataRecord dataRecord = parser.parseRecord(record);
        super.addRecord(dataRecord);
        
        // For example, a row that yields a parent with two children results in three addRecord
        // calls to the superclass.
        if (dataRecord instanceof IMultiDataRecord) {
            ArrayList<IDataRecord> records = ((IMultiDataRecord) dataRecord).getMultiRecords();
            if (records != null) {
                for (IDataRecord rec : records) {
                    super.addRecord(rec);
                }
            }
        }
    }
}
