/*
 * Price row for Canadian data that adds class, sell-unit, production-year, dealer and trade price,
 * inventory and ordering codes to the shared Price type. Each field carries a SolrJ @Field
 * annotation naming the upper-case Solr field it is bound to when SolrJ's document binder reads or
 * writes these beans. The getters and setters only pass values through. Only the two prices are
 * typed as Double; year, quantity and code values stay as String, so any numeric check or
 * conversion of them is left to callers.
 */
package au.com.obbetix.datafactory.parser.price.dto.ca;

import au.com.obbetix.datafactory.parser.dto.Price;

import org.apache.solr.client.solrj.beans.Field;

public class PriceCanada extends Price {
  @Field("CLASSCODE")
  private String classCode;
  @Field("SELLUNIT")
  private String sellUnit;
  @Field("YEARINPRODUCTION")
  private String yearInProduction;
  @Field("YEAROUTPRODUCTION")
  private String yearOutProduction;
  /**
   * Boxed Double rather than double, so a document with no DEALERPRICE leaves this null instead of
   * 0.0, and callers must check for null before unboxing.
   */
  @Field("DEALERPRICE")
  private Double dealerPrice;
  /**
   * Same null rule as dealerPrice: a document without TRADEPRICE leaves this null.
   */
  @Field("TRADEPRICE")
  private Double tradePrice;
  @Field("PVDCODE")
  private String pvdCode;
  /**
   * Kept as the raw String from the index; nothing here parses or range-checks it.
   */
  @Field("MINSELLQTY")
  private String minSellQty;
  @Field("INVENTORYSTATUSCODE")
  private String inventoryStatusCode;
  @Field("UNITOFMEASURECODE")
  private String unitOfMeasureCode;
  @Field("STOCKORDERALLOWCODE")
  private String stockOrderAllowCode;
  @Field("DFSDISCOUNTPACK")
  private String dfsDiscountPack;
  @Field("FILLER")
  private String filler;

  public Double getDealerPrice() {
    return dealerPrice;
  }

  public void setDealerPrice(Double dealerPrice) {
    this.dealerPrice = dealerPrice;
  }

  public String getClassCode() {
    return classCode;
  }

  public void setClassCode(String classCode) {
    this.classCode = classCode;
  }

  public String getSellUnit() {
    return sellUnit;
  }

  public void setSellUnit(String sellUnit) {
    this.sellUnit = sellUnit;
  }

  public String getYearInProduction() {
    return yearInProduction;
  }

  public void setYearInProduction(String yearInProduction) {
    this.yearInProduction = yearInProduction;
  }

  public String getYearOutProduction() {
    return yearOutProduction;
  }

  public void setYearOutProduction(String yearOutProduction) {
    this.yearOutProduction = yearOutProduction;
  }

  public Double getTradePrice() {
    return tradePrice;
  }

  public void setTradePrice(Double tradePrice) {
    this.tradePrice = tradePrice;
  }

  public String getPvdCode() {
    return pvdCode;
  }

  public void setPvdCode(String pvdCode) {
    this.pvdCode = pvdCode;
  }

  public String getMinSellQty() {
    return minSellQty;
  }

  public void setMinSellQty(String minSellQty) {
    this.minSellQty = minSellQty;
  }

  public String getInventoryStatusCode() {
    return inventoryStatusCode;
  }

  public void setInventoryStatusCode(String inventoryStatusCode) {
    this.inventoryStatusCode = inventoryStatusCode;
  }

  public String getUnitOfMeasureCode() {
    return unitOfMeasureCode;
  }

  public void setUnitOfMeasureCode(String unitOfMeasureCode) {
    this.unitOfMeasureCode = unitOfMeasureCode;
  }

  public String getStockOrderAllowCode() {
    return stockOrderAllowCode;
  }

  public void setStockOrderAllowCode(String stockOrderAllowCode) {
    this.stockOrderAllowCode = stockOrderAllowCode;
  }

  public String getDfsDiscountPack() {
    return dfsDiscountPack;
  }

  public void setDfsDiscountPack(String dfsDiscountPack) {
    this.dfsDiscountPack = dfsDiscountPack;
  }

  public String getFiller() {
    return filler;
  }

  public void setFiller(String filler) {
    this.filler = filler;
  }

}
