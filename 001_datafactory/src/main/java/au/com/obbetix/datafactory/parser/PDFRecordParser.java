/*
 * Base for parsers that read one line of PDF text together with its title, page number and line
 * number.
 */
package au.com.obbetix.datafactory.parser;

import au.com.obbetix.datafactory.data.IDataRecord;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;

public abstract class PDFRecordParser extends AbstractRecordParser {
	
	public PDFRecordParser(final MetaData metaData, final String parentDirectoryName, final SourceProcessMonitor sourceProcessMonitor) {
		super(metaData, parentDirectoryName, sourceProcessMonitor);
	}
	
	/**
	 * Passes all four values straight to parsePDFRecord. No metadata id is set and no catalogue
	 * code is recorded here; the caller gets exactly what the subclass returns.
	 */
	public IDataRecord parseRecord(String line, final String title, final int pageNumber, final int lineNumber) throws RecordParseException  {
		return parsePDFRecord(line, title, pageNumber, lineNumber);
	}
	
	protected abstract IDataRecord parsePDFRecord(String line, String title, int pageNumber, int lineNumber) throws RecordParseException;
			
}
