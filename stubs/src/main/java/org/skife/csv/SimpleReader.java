/*
 * Stand-in for the skife csv library's SimpleReader, which no registry serves here.
 * The parsing itself is handed to opencsv's CSVParser; see README.md.
 */
package org.skife.csv;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import au.com.bytecode.opencsv.CSVParser;

public class SimpleReader implements CSVReader {

	private final CSVParser parser = new CSVParser();

	/**
	 * Parses each non-empty line into its fields; a delimiter that ends a
	 * line opens no further field.
	 */
	@Override
	public List<String[]> parse(String text) {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : text.split("\r?\n")) {
			if (line.length() == 0) {
				continue;
			}
			String[] fields;
			try {
				fields = parser.parseLine(line);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			if (line.endsWith(",") && fields.length > 1
					&& fields[fields.length - 1].length() == 0) {
				fields = Arrays.copyOf(fields, fields.length - 1);
			}
			rows.add(fields);
		}
		return rows;
	}
}
