/*
 * Stand-in for the skife csv library's CSVReader, which no registry serves here.
 * Only the member that the project calls; see README.md.
 */
package org.skife.csv;

import java.util.List;

public interface CSVReader {

	/**
	 * Splits the given text into rows of fields.
	 * 
	 * @param text
	 *            one or more CSV lines
	 * @return one array of fields per row
	 */
	List<String[]> parse(String text);
}
