/*
 * Base for parsers that read fixed-width text records. parseRecord hands the record to the
 * subclass, then stamps the metadata id on any non-null result. When catalogue codes are
 * monitored, it also records the result's code with the parent. Helpers cut a trimmed field by
 * position and build padding strings.
 */
package au.com.obbetix.datafactory.parser;

import au.com.obbetix.datafactory.data.IDataRecord;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;

import java.util.Arrays;

import org.apache.commons.lang.StringUtils;

public abstract class TextFixedRecordParser extends AbstractRecordParser {
	
	public TextFixedRecordParser(final MetaData metaData, final String parentDirectoryName, final SourceProcessMonitor sourceProcessMonitor) {
		super(metaData, parentDirectoryName, sourceProcessMonitor);
	}
	
	protected abstract IDataRecord parseTextFixedRecord(String record, int recordsize) throws RecordParseException;	
	
	public IDataRecord parseRecord(String record, int recordsize) throws RecordParseException {
		IDataRecord dataRecord = parseTextFixedRecord(record, recordsize);

		if (dataRecord != null) {
			dataRecord.setMetaRecordId(metaData.getId());
			if (catalogueCodeMonitored) {
				super.addAffectedCatalogueCode(dataRecord.getCatalogueCode());
			}
		}
		return dataRecord;
	}
	
	/**
	 * Returns len copies of c, so replicate('0', 3) gives 000; a negative len makes the array
	 * allocation throw.
	 */
	public String replicate(char c, int len) {
        char[] ch = new char[len];
        Arrays.fill(ch, c);
        return new String(ch);
    }
	
	//trimToEmpty
	public String parseString(final String buffer, final int pos, final int len) {
		// Takes len characters starting at pos; a field reaching past the end of the buffer throws
		// StringIndexOutOfBoundsException rather than returning an empty string.
		return StringUtils.trimToEmpty(buffer.substring(pos, pos+len));
	}
}
