/*
 * Base for parsers that turn a single title line of PDF text into a record. parseRecord forwards
 * the line unchanged to the subclass's parsePDFTitle and returns its result as is, including null.
 */
package au.com.obbetix.datafactory.parser;

import au.com.obbetix.datafactory.data.IDataRecord;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;

public abstract class PDFTitleParser extends AbstractRecordParser {
	
	public PDFTitleParser(final MetaData metaData, final String parentDirectoryName, final SourceProcessMonitor sourceProcessMonitor) {
		super(metaData, parentDirectoryName, sourceProcessMonitor);
	}
	
	public IDataRecord parseRecord(String line) throws RecordParseException  {
		return parsePDFTitle(line);
	}
	
	protected abstract IDataRecord parsePDFTitle(String line) throws RecordParseException;
			
}
