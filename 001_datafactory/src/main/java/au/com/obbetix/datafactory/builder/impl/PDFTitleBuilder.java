/*
 * Feeds single text lines through a PDFTitleParser and stores the resulting data records through
 * StorageBuilder. startNewSource sets both the parser and the source metadata, and must precede
 * addRecord.
 */
package au.com.obbetix.datafactory.builder.impl;

import au.com.obbetix.datafactory.builder.IPDFTitleBuilder;
import au.com.obbetix.datafactory.data.IDataRecord;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.dataimport.IBuildersFactory;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;
import au.com.obbetix.datafactory.parser.IRecordParser;
import au.com.obbetix.datafactory.parser.PDFTitleParser;

import java.text.ParseException;

import org.apache.commons.configuration.Configuration;

public class PDFTitleBuilder extends StorageBuilder implements IPDFTitleBuilder {

    private PDFTitleParser parser;

    public PDFTitleBuilder(Configuration conf, IBuildersFactory factory, SourceProcessMonitor monitor, boolean doPost) throws Exception {
        super(conf, factory, monitor, doPost);
    }

    @Override
    public void startNewSource(IRecordParser parser, MetaData metaData) throws Exception {
        // A parser of the wrong type fails here with ClassCastException.
        this.parser = (PDFTitleParser) parser;
        super.startNewSource(metaData);
    }

    @Override
    public void addRecord(String line) throws ParseException, Exception {
        // One line always produces one addRecord call, whatever the parser returns.
        IDataRecord dataRecord = parser.parseRecord(line);
        super.addRecord(dataRecord);
    }
}
