/*
 * Builds data records from lines of PDF text using a PDFRecordParser, which receives the line
 * together with its document title, page number and line number. The result is stored through
 * StorageBuilder. startNewSource must be called first so that the parser is set.
 */
package au.com.obbetix.datafactory.builder.impl;

import au.com.obbetix.datafactory.builder.IPDFDataBuilder;
import au.com.obbetix.datafactory.data.IDataRecord;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.dataimport.IBuildersFactory;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;
import au.com.obbetix.datafactory.parser.IRecordParser;
import au.com.obbetix.datafactory.parser.PDFRecordParser;

import java.text.ParseException;

import org.apache.commons.configuration.Configuration;

public class PDFDataBuilder extends StorageBuilder implements IPDFDataBuilder {

    private PDFRecordParser parser;

    public PDFDataBuilder(Configuration conf, IBuildersFactory factory, SourceProcessMonitor monitor, boolean doPost) throws Exception {
        super(conf, factory, monitor, doPost);
    }

    @Override
    public void startNewSource(IRecordParser parser, MetaData metaData) throws Exception {
        // Any parser that is not a PDFRecordParser causes a ClassCastException.
        this.parser = (PDFRecordParser) parser;
        super.startNewSource(metaData);
    }

    @Override
    public void addRecord(String record, String title, int pageNumber, int lineNumber) throws ParseException, Exception {
        // The result, null included, goes straight to the superclass with no check.
        IDataRecord dataRecord = parser.parseRecord(record, title, pageNumber, lineNumber);
        super.addRecord(dataRecord);
    }
}
