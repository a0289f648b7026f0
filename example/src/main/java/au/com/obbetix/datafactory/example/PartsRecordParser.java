/*
 * Maps CSV rows to PartRecord objects. setHeaders keeps the header row, and parseRecord looks up
 * the PartNumber and Description columns in it for each row, so setHeaders must run before the
 * first parseRecord.
 */
package au.com.obbetix.datafactory.example;

import au.com.obbetix.datafactory.data.IDataRecord;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;
import au.com.obbetix.datafactory.parser.CSVRecordParser;

import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

/**
 * Turns a CSV row into a PartRecord, finding its columns by the header row.
 */
public class PartsRecordParser extends CSVRecordParser {
	private List<String> headers;

	public PartsRecordParser(MetaData metaData, String parentDirectoryName, SourceProcessMonitor spmtr) {
		super(metaData, parentDirectoryName, spmtr);
	}

	@Override
	public void setHeaders(String[] headers) {
		this.headers = Arrays.asList(headers);
	}

	@Override
	public IDataRecord parseRecord(String[] fields) throws ParseException {
		int part = headers.indexOf("PartNumber");
		int description = headers.indexOf("Description");
		// PartNumber must exist; Description may be absent and then gives null. With headers
		// [PartNumber, Description], a one-field row fails, since length 1 is not above index 1.
		if (part < 0 || fields.length <= Math.max(part, description)) {
			throw new ParseException("Row does not match the headers " + headers, 0);
		}
		return new PartRecord(metaData, fields[part], description < 0 ? null : fields[description]);
	}
}
