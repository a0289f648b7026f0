package au.com.obbetix.datafactory.parser;

import au.com.obbetix.datafactory.data.IDataRecord;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;

import java.text.ParseException;

/**
 * Class that knows how to parse raw CSV records.
 */
public abstract class CSVRecordParser extends AbstractRecordParser {

	/**
	 * 
	 * @param metaData
	 *            source description
	 * @param parentDirectoryName
	 *            the path to the source root directory
	 * @param spmtr
	 *            provide information about currently processing source
	 */
	public CSVRecordParser(MetaData metaData, String parentDirectoryName,
			SourceProcessMonitor spmtr) {
		// Unlike the other parser bases, parseRecord here is abstract. Catalogue codes are
		// recorded only if a subclass calls addAffectedCatalogueCode itself.
		super(metaData, parentDirectoryName, spmtr);
	}

	/**
	 * Create the list of headers that correspond with value of record's fields
	 * 
	 * @param headers
	 *            list of headers
	 */
	public abstract void setHeaders(String[] headers);

	/**
	 * Convert record to data record. Splits the row CSV string, so that
	 * elements of the array become fields of the record. Must be implemented by
	 * each source parser
	 * 
	 * @param fields
	 *            retrieved fields of the CSV record
	 * @return converted data record
	 */
	public abstract IDataRecord parseRecord(String[] fields)
			throws ParseException;
}
