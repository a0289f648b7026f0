package au.com.obbetix.datafactory.common;

import java.io.Writer;

/**
 * Writes string arrays and result sets as CSV rows; the writing is done by opencsv.
 */
public class CSVWriter extends au.com.bytecode.opencsv.CSVWriter {

	public CSVWriter(Writer writer) {
		super(writer);
	}
}
