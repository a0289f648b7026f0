package au.com.obbetix.datafactory.parser;

import au.com.obbetix.datafactory.data.IDataRecord;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;

import java.text.ParseException;

/**
 * Class that knows how to parse raw database records.
 */
public abstract class DatabaseDBRecordParser extends AbstractRecordParser {

	/**
	 * 
	 * @param metaData
	 *            source description
	 * @param parentDirectoryName
	 *            the path to the source root directory
	 * @param spmtr
	 *            provide information about currently processing source
	 */
	public DatabaseDBRecordParser(MetaData metaData,
			String parentDirectoryName, SourceProcessMonitor spmtr) {
		super(metaData, parentDirectoryName, spmtr);
	}

	/**
	 * Convert the given raw database record to a data record and, if
	 * enabled, record its catalogue code.
	 */
	public final IDataRecord parseRecord(Object recordRS)
	throws ParseException {
		// Final so catalogue tracking always runs after the subclass conversion. A failed
		// conversion records nothing, and with monitoring on the record must not be null, since
		// its code is read.
		IDataRecord record = parseResultSetRecord(recordRS);
		if (catalogueCodeMonitored){
			super.addAffectedCatalogueCode(record.getCatalogueCode());
		}
		return record;
	}

	/**
	 * Convert ResultSet raw record to data record. Must be implemented by each
	 * source parser
	 * 
	 * @param recordRS
	 *            raw record retrieved from database
	 * @return converted data record
	 */
	public abstract IDataRecord parseResultSetRecord(Object recordRS)
			throws ParseException;
}
