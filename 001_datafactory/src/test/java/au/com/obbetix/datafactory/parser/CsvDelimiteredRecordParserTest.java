/*
 * Tests the line splitting of CsvDelimiteredRecordParser through an anonymous subclass that builds
 * no records and expects three fields per line. The tests cover quoting, empty fields, rejection
 * of blank or multi-row input, trimming of surplus fields, and rejection of short records.
 */
package au.com.obbetix.datafactory.parser;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import au.com.obbetix.datafactory.data.IDataRecord;
import au.com.obbetix.datafactory.data.MetaData;

import java.text.ParseException;

import org.junit.jupiter.api.Test;

/**
 * Splitting a delimited line through the skife reader stand-in.
 */
class CsvDelimiteredRecordParserTest {

	/**
	 * The subclass fixes the expected record length at 3 and returns null records, so only the
	 * base class's splitting and length checks are tested.
	 */
	private final CsvDelimiteredRecordParser parser = new CsvDelimiteredRecordParser(new MetaData(), "", null) {
		@Override
		protected IDataRecord parseRecord(String[] recData) {
			return null;
		}

		@Override
		protected int getExpectedRecordLength() {
			return 3;
		}
	};

	@Test
	void quotedFieldsAndTrailingComma() throws Exception {
		// The quoted "b, c" keeps its comma as one field, and the blank text after the last comma
		// becomes an empty third field.
		assertArrayEquals(new String[] { "a", "b, c", "" }, parser.readCsvLine("  a,\"b, c\",  "));
		assertArrayEquals(new String[] { "a", "", "c" }, parser.readCsvLine("a,,c"));
	}

	@Test
	void emptyOrSeveralRowsAndShortRecordsAreRejected() throws Exception {
		assertThrows(ParseException.class, () -> parser.readCsvLine("   "));
		assertThrows(ParseException.class, () -> parser.readCsvLine("a,b\nc,d"));
		assertArrayEquals(new String[] { "a", "b", "c" },
				parser.removeExtraFieldsFromRecord(new String[] { "a", "b", "c", "d" }, 3));
		// "a,b" has two fields, fewer than the expected three, so the whole record is refused.
		assertThrows(ParseException.class, () -> parser.parseDelimiteredRecord("a,b"));
	}
}
