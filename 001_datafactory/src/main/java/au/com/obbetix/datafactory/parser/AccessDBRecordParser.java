package au.com.obbetix.datafactory.parser;

import au.com.obbetix.datafactory.data.IDataRecord;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;

import java.sql.ResultSet;
import java.text.ParseException;

/**
 * Class that knows how to parse raw access records.
 */
public abstract class AccessDBRecordParser extends AbstractRecordParser {

	/**
	 * 
	 * @param metaData
	 *            source description
	 * @param parentDirectoryName
	 *            the path to the source root directory
	 * @param spmtr
	 *            provide information about currently processing source
	 */
	public AccessDBRecordParser(MetaData metaData, String parentDirectoryName,
			SourceProcessMonitor spmtr) {
		super(metaData, parentDirectoryName, spmtr);
	}

	/**
	 * Convert the given ResultSet row to a data record and, if enabled,
	 * record its catalogue code.
	 */
	public final IDataRecord parseRecord(ResultSet rsRecord) throws ParseException {
		// Final so every subclass goes through the catalogue tracking. If conversion throws, no
		// code is recorded.
		IDataRecord record = parseResultSetRecord(rsRecord);
		// With monitoring on, the converted record must not be null, since its code is read here.
		if (catalogueCodeMonitored){
			super.addAffectedCatalogueCode(record.getCatalogueCode());
		}
		return record;
	}

	/**
	 * Convert ResultSet to data record. Must be implemented by each source
	 * parser
	 * 
	 * @param rsRecord
	 *            retrieved data record
	 * @return converted data record
	 */
	public abstract IDataRecord parseResultSetRecord(ResultSet rsRecord)
			throws ParseException;
}
