package au.com.obbetix.datafactory.common;

import java.io.Reader;

/**
 * Reads CSV rows as string arrays; the parsing is done by opencsv.
 */
public class CSVReader extends au.com.bytecode.opencsv.CSVReader {

	public CSVReader(Reader reader) {
		super(reader);
	}
}
