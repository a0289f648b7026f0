/*
 * A Mexican price document: Price plus an effective date and an expiry date, stored in the Solr
 * fields EFFECTIVEDATE and EXPIRYDATE. SolrConnector.query reads query results back as this type.
 */
package au.com.obbetix.datafactory.parser.price.dto.mx;

import au.com.obbetix.datafactory.parser.dto.Price;

import java.util.Date;

import org.apache.solr.client.solrj.beans.Field;

public class PriceMexico extends Price {
  @Field("EFFECTIVEDATE")
  private Date effectiveDate;
  @Field("EXPIRYDATE")
  private Date expiryDate;

  public Date getEffectiveDate() {
    return effectiveDate;
  }

  public void setEffectiveDate(Date effectiveDate) {
    this.effectiveDate = effectiveDate;
  }

  public Date getExpiryDate() {
    return expiryDate;
  }

  public void setExpiryDate(Date expiryDate) {
    this.expiryDate = expiryDate;
  }

}
