/*
 * Value object for one price record. The SolrJ binder maps each field to the upper-case Solr field
 * named in its @Field annotation, and the prices are boxed Double so an unset price stays null
 * rather than zero.
 */
package au.com.obbetix.datafactory.parser.dto;

import org.apache.solr.client.solrj.beans.Field;

public class Price extends BaseAbstractDto  {

	@Field("RECORDID")
	private String recordId;

	@Field("PARTNUMBER")
	private String partNumber;

	@Field("MARKET")
	private String market;

	@Field("RETAILPRICE")
	private Double retailPrice;

	/**
	 * corePrice is stored under the Solr field COREVALUE, whose name differs from the Java field
	 * name.
	 */
	@Field("COREVALUE")
	private Double corePrice;
	
	@Field("PARTDESCRIPTION")
	private String partDescription;

	public String getPartNumber() {
		return partNumber;
	}

	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public Double getRetailPrice() {
		return retailPrice;
	}

	public void setRetailPrice(Double retailPrice) {
		this.retailPrice = retailPrice;
	}

	public Double getCorePrice() {
		return corePrice;
	}

	public void setCorePrice(Double corePrice) {
		this.corePrice = corePrice;
	}

	public String getPartDescription() {
		return partDescription;
	}

	public void setPartDescription(String partDescription) {
		this.partDescription = partDescription;
	}
}
