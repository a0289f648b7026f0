package au.com.obbetix.datafactory.parser;

import au.com.obbetix.datafactory.data.IDataRecord;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;

import java.text.ParseException;

/**
 * Class that knows how to parse raw delimited records.
 */
public abstract class DelimiteredRecordParser extends AbstractRecordParser {

	/**
	 * 
	 * @param metaData
	 *            source description
	 * @param parentDirectoryName
	 *            the path to the source root directory
	 * @param spmtr
	 *            provide information about currently processing source
	 */
	public DelimiteredRecordParser(MetaData metaData,
			String parentDirectoryName, SourceProcessMonitor spmtr) {
		super(metaData, parentDirectoryName, spmtr);
	}

	/**
	 * Convert the given raw line to a data record and, if enabled, record
	 * its catalogue code.
	 */
	public final IDataRecord parseRecord(String recordRS)
	throws ParseException {
		// Final so subclasses implement only parseDelimiteredRecord. The catalogue code is
		// recorded only after conversion succeeds, and with monitoring on the record must not be
		// null.
		IDataRecord record = parseDelimiteredRecord(recordRS);
		if (catalogueCodeMonitored){
			super.addAffectedCatalogueCode(record.getCatalogueCode());
		}
		return record;
	}

	/**
	 * Convert raw delimited record to data record. Must be implemented by each
	 * source parser
	 * 
	 * @param recordRS
	 *            raw record retrieved from file
	 * @return converted data record
	 */
	public abstract IDataRecord parseDelimiteredRecord(String recordRS)
			throws ParseException;
}
