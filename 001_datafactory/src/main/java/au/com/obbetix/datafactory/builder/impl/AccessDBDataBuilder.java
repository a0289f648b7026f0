/*
 * Converts each JDBC ResultSet row into a data record through an AccessDBRecordParser and passes
 * it to StorageBuilder. startNewSource must run first to install the parser and start the source's
 * metadata. A parsed record is added first. If it is an IMultiDataRecord, each child record it
 * carries is then added in list order.
 */
package au.com.obbetix.datafactory.builder.impl;

import au.com.obbetix.datafactory.builder.IAccessDBDataBuilder;
import au.com.obbetix.datafactory.data.IDataRecord;
import au.com.obbetix.datafactory.data.IMultiDataRecord;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.dataimport.IBuildersFactory;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;
import au.com.obbetix.datafactory.parser.AccessDBRecordParser;
import au.com.obbetix.datafactory.parser.IRecordParser;

import java.sql.ResultSet;
import java.util.ArrayList;

import org.apache.commons.configuration.Configuration;

public class AccessDBDataBuilder extends StorageBuilder implements IAccessDBDataBuilder {

    private AccessDBRecordParser parser;

    public AccessDBDataBuilder(Configuration conf, IBuildersFactory factory, SourceProcessMonitor monitor, boolean post) throws Exception {
        super(conf, factory, monitor, post);
    }

    @Override
    public void startNewSource(IRecordParser parser, MetaData metaData) throws Exception {
        // The cast throws ClassCastException if the factory supplies any other parser type.
        this.parser = (AccessDBRecordParser) parser;
        super.startNewSource(metaData);
    }

    @Override
    public void addRecord(ResultSet record) throws Exception {
        IDataRecord dataRecord = parser.parseRecord(record);
        super.addRecord(dataRecord);

        // The parent record is stored before its children, and a null child list simply adds
        // nothing more.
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
