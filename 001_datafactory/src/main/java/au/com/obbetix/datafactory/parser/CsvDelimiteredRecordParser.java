package au.com.obbetix.datafactory.parser;

import au.com.obbetix.datafactory.data.IDataRecord;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;

import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.skife.csv.CSVReader;
import org.skife.csv.SimpleReader;

/**
 * This class used to simplify parsing the records of csv file with the skife
 * library.
 */
public abstract class CsvDelimiteredRecordParser extends DelimiteredRecordParser {

	@SuppressWarnings("unused")
	private final static Logger LOG = Logger
			.getLogger(CsvDelimiteredRecordParser.class);

	/**
	 * 
	 * @param metaData
	 *            source description
	 * @param parentDirectoryName
	 *            the path to the source root directory
	 * @param spmtr
	 *            provide information about currently processing source
	 */
	public CsvDelimiteredRecordParser(MetaData metaData,
			String parentDirectoryName, SourceProcessMonitor spmtr) {
		super(metaData, parentDirectoryName, spmtr);
	}

	/**
	 * Convert raw csv string to data record.
	 * 
	 * @param line
	 *            CSV row - record to parse
	 * @return parsed data record
	 */
	@Override
	public final IDataRecord parseDelimiteredRecord(String line) throws ParseException {
		// A null from readCsvLine is passed on as a null record. Fields are cut to the expected
		// length before the subclass sees them.
		String[] values = readCsvLine(line);
		if (values == null) {
			return null;
		}

		// Remove any extra values if the length is greater than
		// that expected
		values = removeExtraFieldsFromRecord(values, this
				.getExpectedRecordLength());

		// Parse the record
		return parseRecord(values);
	}

	/**
	 * Parse the record data array into a data record.
	 * @param recData
	 *            the array of strings constructed from CSV record
	 * 
	 * @return  parsed data record
	 */
	protected abstract IDataRecord parseRecord(String[] recData)
			throws ParseException;

	/**
	 * Read each row of the CSV file and split it into separated fields using
	 * skife delimiter
	 * 
	 * @param line
	 *            current CSV file's line to parse
	 * @return retrieved field records
	 */
	public String[] readCsvLine(String line) throws ParseException {
		// Surrounding whitespace is dropped first, so the trailing comma check below looks at the
		// last visible character.
		line = line.trim();
		CSVReader csvReader = new SimpleReader();
		List<String[]> fieldsList = csvReader.parse(line);
		// Input that parses into zero rows or several rows is rejected with error offset 0.
		if (fieldsList.size() != 1) {
			throw new ParseException(
					"Record list size must be '1'. Actual record list size is "
							+ fieldsList.size(), 0);
		}
		String[] fields = fieldsList.get(0);
		// For example "a,b," yields a, b and an empty third field.
		if (line.charAt(line.length() - 1) == ',') {
			// a trailing comma stands for an empty last field
			fields = Arrays.copyOf(fields, fields.length + 1);
			fields[fields.length - 1] = "";
		}
		return fields;
	}

	/**
	 * Remove any extra fields greater than the expected record length
	 * 
	 * @param fields
	 *            all retrieved fields of the CSV record
	 * @param expectedRecordLen
	 *            the length of standard CSV record
	 * @return truncated value of fields
	 */
	public String[] removeExtraFieldsFromRecord(String[] fields,
			int expectedRecordLen) throws ParseException {
		// If we do not know the expected record length return the fields,
		// other wise ensure the field length is the same for every record.
		if (expectedRecordLen < 0) {
			return fields;
		}
		// Remove any extra values if the length is greater than the expected
		if (fields.length > expectedRecordLen) {
			// With expected length 3, fields a,b,c,d keep a,b,c, while only a,b throws a
			// ParseException.
			fields = Arrays.copyOf(fields, expectedRecordLen);
		} else if (fields.length < expectedRecordLen) {
			throw new ParseException("Record must contain at least "
					+ expectedRecordLen + " fields. Actual record is: "
					+ fields.length, 0);
		}
		return fields;
	}

	/**
	 * The expected length of each CSV record to parser
	 * 
	 * @return the number of fields of the parsing CSV record
	 */
	protected abstract int getExpectedRecordLength();
}
