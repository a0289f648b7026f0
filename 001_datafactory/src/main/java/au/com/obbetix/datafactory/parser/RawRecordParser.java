package au.com.obbetix.datafactory.parser;

import au.com.obbetix.datafactory.common.Utils;
import au.com.obbetix.datafactory.data.IDataRecord;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;

import java.util.Arrays;

import org.apache.log4j.Logger;

public abstract class RawRecordParser extends AbstractRecordParser {
	
	private static final Logger LOG = Logger.getLogger(RawRecordParser.class);
	
	public RawRecordParser(final MetaData metaData, final String parentDirectoryName, final SourceProcessMonitor sourceProcessMonitor) {
		super(metaData, parentDirectoryName, sourceProcessMonitor);
	}
	
	protected abstract IDataRecord parseRawRecord(byte[] buffer, int recordsize) throws RecordParseException;	
	
	public abstract RecordLengthRestriction getRecordLengthRestriction();
	
	/**
	 * Length rules: without a restriction the size passes through. A size equal to max is
	 * accepted, and above max is rejected. From min up to max the record is padded with zero bytes
	 * and parsed as max long: min 10, max 20, size 15 is parsed as 20. A record of the record-id-only
	 * length is accepted only when it is not an add.
	 */
	public IDataRecord parseRecord(byte[] buffer, int recordsize) throws RecordParseException {
		int internalRecordsize = recordsize;
		
		RecordLengthRestriction restriction = getRecordLengthRestriction();
		
		boolean deleteCodeCheck = false;
		
		// If the recordsize is equal to max assigned then it's fine
		if (restriction != null && restriction.getMaxRecordLength() != internalRecordsize) {
			if (internalRecordsize > restriction.getMaxRecordLength()) {				
				String logMessage = "Restriction rule applied. maxLength:"+restriction.getMaxRecordLength()+" , actual length:"+internalRecordsize;
				LOG.error(logMessage);
				throw new RecordParseException(logMessage);
			} else if (restriction.getMinRecordLength() <= internalRecordsize && internalRecordsize < restriction.getMaxRecordLength()) {
				//Fill the required end of the buffer
				Arrays.fill(buffer, internalRecordsize, restriction.getMaxRecordLength(), EMPTY_BYTE);
				internalRecordsize = restriction.getMaxRecordLength();
				
				if (restriction.getMinRecordLength() > recordsize) {
					deleteCodeCheck = true;
				}
				
			}	else if(restriction.recordIdOnlyLength == null || restriction.recordIdOnlyLength != internalRecordsize) {
				String logMessage = "Restriction rule applied. minLength = "+restriction.getMinRecordLength()+
						" restriction.recordIdOnlyLength = "+restriction.recordIdOnlyLength+" , actual length = "+
						internalRecordsize;				
				LOG.error(logMessage);
				throw new RecordParseException(logMessage);
			} else {
				deleteCodeCheck = true;
			}
		}
		IDataRecord dataRecord = parseRawRecord(buffer,internalRecordsize);
		
		if (dataRecord != null) {
			if (deleteCodeCheck && dataRecord.isAddFlag()) {
				String logMessage = "Restriction rule applied. minLength:"+restriction.getMinRecordLength()+" , actual length:"+internalRecordsize+". Delete code = false.";
				LOG.error(logMessage);
				throw new RecordParseException(logMessage);
			}
			
			if (catalogueCodeMonitored) {
				super.addAffectedCatalogueCode(dataRecord.getCatalogueCode());
			} 
			
			// A null record from the subclass skips catalogue tracking and id stamping and is
			// returned as null.
			dataRecord.setMetaRecordId(metaData.getId());			
		}
		return dataRecord;
	}
	
	/**
	 * Trims spaces and zero bytes by scanning the bytes, then cuts pduText at the same indices, so
	 * pduText must hold one char per byte. Bytes "  AB\0" with pos 0, len 5 give "AB".
	 */
	public String parseString(byte[] buffer, String pduText, int pos, int len) {
		
		int startIndex = pos;
		int endIndex = pos + len - 1;
		
		// Find the first non-whitespace character from the start of the field
		while (startIndex <= endIndex && (buffer[startIndex] == ' ' || buffer[startIndex] == EMPTY_BYTE)) {
			startIndex++;
		}
				
	    // Find the first non-whitespace from the end of the field
	    while (endIndex >= startIndex && (buffer[endIndex] == ' ' || buffer[endIndex] == EMPTY_BYTE)) {
	    	endIndex--;
	    }	    
	
	    // If we're left with nothing, then the string is blank
	    if (startIndex > endIndex) {
	         return "";
	    }
	
	    return pduText.substring(startIndex, endIndex+1);	
	}
	
	public static class RecordLengthRestriction {
		private int minRecordLength;
		private int maxRecordLength;
		private Integer recordIdOnlyLength;
		
		public RecordLengthRestriction(int minLength, int maxLength) {
			// Also rejects a non-positive max; min may be zero or negative.
			if (minLength > maxLength || maxLength <= 0) throw new IllegalArgumentException("Min cannot be greater to maximum");
			this.minRecordLength = minLength; 
			this.maxRecordLength = maxLength;
		}
		
		public RecordLengthRestriction(int minLength, int maxLength, int specialLength) {
			this(minLength, maxLength);
			this.recordIdOnlyLength = specialLength;
		}
		
		public int getMinRecordLength() {
			return minRecordLength;
		}
		
		public int getMaxRecordLength() {
			return maxRecordLength;
		}		
		
		public Integer getRecordIdOnlyLength() {
			return recordIdOnlyLength;
		}
	}	
	
	/**
	 * Static form that needs no parallel text string.
	 */
	public static String parseString(byte[] buffer, int pos, int len) {
		return Utils.parseString(buffer, pos, len);
	}
	
	/**
	 * Zero bytes count as padding both in parseString and when padding short records.
	 */
	private static final byte EMPTY_BYTE = 0;//0x00 null	
	
}
