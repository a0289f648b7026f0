/*
 * Indexes Mexican price files in Solr and builds a Version document for each file, along with a
 * PriceMexico document for each layout record. The record type picks the path: a header starts a
 * new Version, a trailer sets its record count and queues it, and a layout record becomes a
 * document that is effective now and expires a configured number of days later. market and
 * expiryDays keep the values of the last layout record for afterProcessing. When updates are
 * enabled, afterProcessing uses them to set a new expiry on every stored document of that market
 * before the final commit.
 */
package au.com.obbetix.datafactory.parser.handlers.mx;

import au.com.obbetix.datafactory.parser.exceptions.HandlerException;
import au.com.obbetix.datafactory.parser.handlers.solr.SolrHandler;
import au.com.obbetix.datafactory.parser.price.dto.mx.PriceMexico;
import au.com.obbetix.datafactory.parser.price.dto.version.Version;
import au.com.obbetix.datafactory.parser.records.RecordIF;

import java.util.Calendar;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The Class PriceHandler. Indexes Price details for mexico
 *
 */
public class PriceHandler extends SolrHandler {
	private static final Logger logger = Logger.getLogger(PriceHandler.class);

	private static final String RECORD_ID = "RECORDID";
	private static final String PART_NUMBER = "PARTNUMBER";
	private static final String PART_DESCRIPTION = "DESCRIPTION";
	private static final String RETAIL_PRICE = "RETAILPRICE";
	private static final String CORE_VALUE = "COREVALUE";

	private static final String HEADER_SEQUENCE_NUMBER = "SEQUENCENUMBER";
	private static final String HEADER_DATE = "HEADERDATE";
	private static final String HEADER_TIME = "HEADERTIME";
	private static final String TRAILER_TOTAL_RECORDS = "TOTALRECORDS";
	private static final String MARKET = "MARKET";
	private static final String EXPIRY_DAYS ="EXPIRYDAYS";
	private static final String VERSION = "VERSION";
	
	/**
	 * Replaced at each header; a trailer that comes before any header fills and sends this initial
	 * empty Version.
	 */
	private Version version = new Version();
	/**
	 * Set by any layout record; afterProcessing skips the expiry refresh when no layout record was
	 * seen.
	 */
	private boolean isRecordsExist = false;
	
	/**
	 * Overwritten by each layout record, so afterProcessing uses the market and expiry of the last
	 * one read.
	 */
	private String market = "";
	private String expiryDays = "";
	
	
	/* (non-Javadoc)
	 * @see au.com.obbetix.datafactory.parser.handlers.solr.SolrHandler#handleRecord(au.com.obbetix.datafactory.parser.records.RecordIF)
	 */
	protected RecordIF handleRecord(RecordIF r) throws HandlerException {
		if (logger.isDebugEnabled()) {
			logger.debug("PriceHandler.handleRecord()");
		}
				
		if("hdr".equals(r.recordType())){
			String fileSequenceNumber = r.getHeaderValue(HEADER_SEQUENCE_NUMBER);
			String date = r.getHeaderValue(HEADER_DATE);
			String time = r.getHeaderValue(HEADER_TIME);
			if (logger.isDebugEnabled()) {
				logger.debug("PriceHandler header SEQUENCE_NUMBER " + fileSequenceNumber );
				logger.debug("PriceHandler header HEADER_DATE " + date);
				logger.debug("PriceHandler header HEADER_TIME " + time);
			}
			
			// Each header starts the Version of its file. It is sent when the trailer arrives, so
			// a file without a trailer adds no version document. Sequence "12" gives the id
			// "VERSION12".
			version = new Version();
			version.setFileSequenceNumber(fileSequenceNumber);
			version.setProcessedDate(date);
			version.setProcessedTime(time);
			version.setMetaDocumentType(VERSION);
			version.setId(VERSION + fileSequenceNumber);
		}
		
		if("trl".equals(r.recordType())){
			int totalRecords = 0;	
			// The trailer count must be an integer after trimming; otherwise Integer.parseInt
			// throws NumberFormatException rather than HandlerException.
			totalRecords = Integer.parseInt(r.getTrailerValue(TRAILER_TOTAL_RECORDS).trim());
			if (logger.isDebugEnabled()) {
				logger.debug("PriceHandler record totalRecords " + totalRecords);
			}
			version.setTotalRecords(totalRecords);	
			super.add(version);
			
		}
				
		if("layout".equals(r.recordType())){
			
			String recordId = r.getValue(RECORD_ID).trim();
			String partNumber = r.getValue(PART_NUMBER).trim();
			String partDescription = r.getValue(PART_DESCRIPTION).trim();
			String retailPrice = r.getValue(RETAIL_PRICE).trim();
			String coreValue = r.getValue(CORE_VALUE).trim();
			// market and expiryDays are kept untrimmed, so expiryDays must hold only an optional
			// sign and digits to pass Integer.parseInt below.
			market = r.getValue(MARKET);
			expiryDays = r.getValue(EXPIRY_DAYS);
			
			PriceMexico dto = new PriceMexico();
			dto.setRecordId(recordId);
			dto.setPartNumber(partNumber);
			dto.setPartDescription(partDescription);
			// Prices are parsed directly, so a non-numeric price throws NumberFormatException
			// instead of being set to zero.
			dto.setCorePrice(new Double(coreValue));
			dto.setRetailPrice(new Double(retailPrice));
			dto.setMarket(market);
			Calendar toDay = Calendar.getInstance();
			Calendar expiryDate = (Calendar) toDay.clone();			
			// Adding 30 days to a run at noon gives an expiry 30 days later at noon; DAY_OF_YEAR
			// addition rolls over month and year ends.
			expiryDate.add(Calendar.DAY_OF_YEAR, Integer.parseInt(expiryDays));
			dto.setEffectiveDate(toDay.getTime());
			dto.setExpiryDate(expiryDate.getTime());
			// Same id scheme as the Canadian handler; because market is not trimmed, any padding
			// in it also ends up in the id.
			dto.setId(market+recordId+partNumber);
						
			//Add DTO to SOLR
			isRecordsExist = true;
			super.add(dto);
		}
				
		return r;
		

	}

	/* (non-Javadoc)
	 * @see au.com.obbetix.datafactory.parser.handlers.solr.SolrHandler#afterProcessing()
	 */
	public void afterProcessing() throws HandlerException {
		if (logger.isInfoEnabled()) {
			logger.info("PriceHandler.afterProcessing() isUpdateRequired " + isUpdateRequired);
			logger.info("PriceHandler.afterProcessing() isRecordsExist " + isRecordsExist);
		}
		// This runs only when updates are configured and at least one layout record was read.
		// This run's records are sent and committed first; every stored document of the market is
		// then re-added with an expiry computed from this run's expiryDays.
		if(isUpdateRequired && isRecordsExist ){
			// This run's documents are sent and committed first so that the market query below
			// also returns them.
			super.complete();
			super.commit();
			// Every stored document whose MARKET field matches the last layout record's market is
			// fetched, including documents from earlier runs.
			List<PriceMexico> dtoList = super.query("MARKET:" + this.market);
			if (logger.isInfoEnabled()) {
				logger.info("PriceHandler.afterProcessing() " + dtoList.size());
			}
			
			Calendar toDay = Calendar.getInstance();
			Calendar expiryDate = (Calendar) toDay.clone();			
			// The expiry is recomputed from the current time, so it can differ slightly from the
			// expiry set on the layout documents.
			expiryDate.add(Calendar.DAY_OF_YEAR, Integer.parseInt(expiryDays));
			
			for(PriceMexico record : dtoList){				
				record.setExpiryDate(expiryDate.getTime());
				// Re-added documents go through the same buffer, so batches are sent whenever it
				// passes addRate; the complete below sends the remainder.
				super.add(record);
			}
		}
		super.complete();
		// Commit changes to SOLR
		super.commit();
		// Run optimisation of SOLR indices
		super.optimize();
		super.optimize();
	}
	
	

	
	
	
}
