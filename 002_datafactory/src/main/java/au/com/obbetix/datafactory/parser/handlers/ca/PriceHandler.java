/*
 * Turns each Canadian price record into a PriceCanada document and queues it for Solr through the
 * inherited add, then flushes, commits and optimizes once input ends. handleRecord reads every
 * field by its layout name, sets non-numeric price fields to zero, and skips records that carry
 * the excluded record id. afterProcessing has to run after the last handleRecord so that the last
 * partial batch buffered in SolrHandler is sent before the commit.
 */
package au.com.obbetix.datafactory.parser.handlers.ca;

import au.com.obbetix.datafactory.parser.exceptions.HandlerException;
import au.com.obbetix.datafactory.parser.handlers.solr.SolrHandler;
import au.com.obbetix.datafactory.parser.price.dto.ca.PriceCanada;
import au.com.obbetix.datafactory.parser.records.RecordIF;
import au.com.obbetix.datafactory.parser.util.Utils;

import org.apache.log4j.Logger;

/**
 * The Class PriceHandler. Indexes Price details
 *
 */
public class PriceHandler extends SolrHandler {
	private static final Logger logger = Logger.getLogger(PriceHandler.class);

	/**
	 * Field names looked up in each record; they must match the names in the record layout or
	 * getValue cannot find the field.
	 */
	private static final String RECORD_ID = "RECORDID";
	private static final String PART_NUMBER = "PARTNUMBER";	
	private static final String PART_DESCRIPTION = "PARTDESCRIPTION";
	private static final String CLASS_CODE = "CLASSCODE";
	private static final String SELL_UNIT = "SELLUNIT";
	private static final String YEAR_IN_PRODUCTION = "YEARINPRODUCTION";
	private static final String YEAR_OUT_PRODUCTION = "YEAROUTPRODUCTION";
	private static final String DEALER_PRICE = "DEALERPRICE";
	private static final String TRADE_PRICE = "TRADEPRICE";
	private static final String RETAIL_PRICE = "RETAILPRICE";
	private static final String CORE_VALUE = "COREVALUE";
	private static final String PVD_CODE = "PVDCODE";
	private static final String MIN_SELL_QTY = "MINSELLQTY";
	private static final String INVENTORY_STATUS_CODE = "INVENTORYSTATUSCODE";
	private static final String UNIT_OF_MEASURE_CODE = "UNITOFMEASURECODE";
	private static final String STOCK_ORDER_ALLOW_CODE = "STOCKORDERALLOWCODE";
	private static final String DFS_DISCOUNT_PACK = "DFSDISCOUNTPACK";
	private static final String FILLER = "FILLER";
	private static final String MARKET = "MARKET";
	/**
	 * A record whose trimmed record id equals this value is read and logged but produces no
	 * document.
	 */
	private static final String RECORD_ID_NOT_IN_USE = "A082U";


	/* (non-Javadoc)
	 * @see au.com.obbetix.datafactory.parser.handlers.solr.SolrHandler#handleRecord(au.com.obbetix.datafactory.parser.records.RecordIF)
	 */
	protected RecordIF handleRecord(RecordIF r) throws HandlerException {
		if (logger.isDebugEnabled()) {
			logger.debug("PriceHandler.handleRecord()");
		}
		
		// Only the record id, part number and the four price fields are trimmed; every other field
		// is stored with any padding it was read with.
		String recordId = r.getValue(RECORD_ID).trim();
		String partNumber = r.getValue(PART_NUMBER).trim();
		String partDescription = r.getValue(PART_DESCRIPTION);
		String classCode = r.getValue(CLASS_CODE);
		String sellUnit = r.getValue(SELL_UNIT);
		String yearInProduction = r.getValue(YEAR_IN_PRODUCTION);
		String yearOutProduction = r.getValue(YEAR_OUT_PRODUCTION);
		String dealerPrice = r.getValue(DEALER_PRICE).trim();
		String tradePrice = r.getValue(TRADE_PRICE).trim();
		String retailPrice = r.getValue(RETAIL_PRICE).trim();
		String coreValue = r.getValue(CORE_VALUE).trim();
		String pvdCode = r.getValue(PVD_CODE);
		String minSellQty = r.getValue(MIN_SELL_QTY);
		String inventoryStatusCode = r.getValue(INVENTORY_STATUS_CODE);
		String unitOfMeasureCode = r.getValue(UNIT_OF_MEASURE_CODE);
		String stockOrderAllowCode = r.getValue(STOCK_ORDER_ALLOW_CODE);
		String dfsDiscountPack = r.getValue(DFS_DISCOUNT_PACK);
		String filler = r.getValue(FILLER);
		String market = r.getValue(MARKET);
	
	
		if (logger.isDebugEnabled()) {
			logger.debug("SolrHandler record RECORD_ID " + recordId);
			logger.debug("SolrHandler record PART_NUMBER " + partNumber);
			logger.debug("SolrHandler record PART_DESCRIPTION " + partDescription);
			logger.debug("SolrHandler record SELL_UNIT " + sellUnit);
			logger.debug("SolrHandler record DEALER_PRICE " + dealerPrice);
			logger.debug("SolrHandler record RETAIL_PRICE " + retailPrice);
			logger.debug("SolrHandler record CORE_VALUE " + coreValue);
			logger.debug("SolrHandler record MARKET " + market);
			
		}
		// Default non-numeric values to zero
		if (!Utils.isNumeric(dealerPrice)){
			dealerPrice = "0.00";
		}
		// Default non-numeric values to zero
		if (!Utils.isNumeric(tradePrice)){
			tradePrice = "0.00";
		}
		// Default non-numeric values to zero
		if (!Utils.isNumeric(retailPrice)){
			retailPrice = "0.00";
		}
		// Default non-numeric values to zero
		if (!Utils.isNumeric(coreValue)){
			coreValue = "0.00";
		}
		// The DTO is created for every record, even one that is then skipped, and is discarded in
		// that case.
		PriceCanada dto = new PriceCanada();
		// Skip records whose record id is not in use
		if( recordId != null && !recordId.equals(RECORD_ID_NOT_IN_USE)){
			dto.setRecordId(recordId);
			dto.setPartNumber(partNumber);
			dto.setPartDescription(partDescription);
			dto.setClassCode(classCode);
			dto.setSellUnit(sellUnit);
			dto.setYearInProduction(yearInProduction);
			dto.setYearOutProduction(yearOutProduction);
			// Each price is converted with two decimal places; a field that read "abc" was already
			// replaced by "0.00" above and so is stored as 0.0.
			dto.setDealerPrice(Utils.stringToDouble(dealerPrice,2));
			dto.setTradePrice(Utils.stringToDouble(tradePrice,2));
			dto.setRetailPrice(Utils.stringToDouble(retailPrice,2));
			dto.setCorePrice(Utils.stringToDouble(coreValue,2));
			dto.setPvdCode(pvdCode);
			dto.setMinSellQty(minSellQty);
			dto.setInventoryStatusCode(inventoryStatusCode);
			dto.setUnitOfMeasureCode(unitOfMeasureCode);
			dto.setStockOrderAllowCode(stockOrderAllowCode);
			dto.setDfsDiscountPack(dfsDiscountPack);
			dto.setFiller(filler);
			dto.setMarket(market);
			// The id joins market, record id and part number with no separator, so market "CA",
			// record id "A01" and part "123" give "CAA01123"; any two records that share all three
			// values get the same id.
			dto.setId(market + recordId+partNumber);

			//Add DTO
			super.add(dto);
		}

		// The record is returned unchanged whether or not a document was queued for it.
		return r;
	}

	/* (non-Javadoc)
	 * @see au.com.obbetix.datafactory.parser.handlers.solr.SolrHandler#afterProcessing()
	 */
	public void afterProcessing() throws HandlerException {
		if (logger.isInfoEnabled()) {
			logger.info("PriceHandler.afterProcessing()");
		}
		// Sends the documents still buffered below the batch threshold; without this step the last
		// up to addRate documents would never reach Solr before the commit.
		super.complete();
		// Commit changes to SOLR
		super.commit();
		// Run optimisation of SOLR indices
		super.optimize();
		super.optimize();
	}
	
	
	
	
}
