/*
 * Base for parsers that turn a block of multi-line text into one data record. It adds only an
 * abstract parseRecord(String) to the shared AbstractRecordParser setup, leaving extraction to
 * subclasses.
 */
package au.com.obbetix.datafactory.parser;

import au.com.obbetix.datafactory.data.IDataRecord;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;

public abstract class PDFFullRecordParser extends AbstractRecordParser {
	
	public PDFFullRecordParser(final MetaData metaData, final String parentDirectoryName, final SourceProcessMonitor sourceProcessMonitor) {
		super(metaData, parentDirectoryName, sourceProcessMonitor);
	}
			
	public abstract IDataRecord parseRecord(String multiLineText) throws RecordParseException;			
}
