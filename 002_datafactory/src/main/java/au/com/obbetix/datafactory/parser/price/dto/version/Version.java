/*
 * Batch-file metadata record bound to Solr fields through SolrJ's @Field annotations: sequence
 * number, processed date and time, record total and a document-type tag. Date and time are kept as
 * Strings with no parsing or format check.
 */
package au.com.obbetix.datafactory.parser.price.dto.version;

import au.com.obbetix.datafactory.parser.dto.BaseAbstractDto;

import org.apache.solr.client.solrj.beans.Field;

public class Version extends BaseAbstractDto {
  @Field("FILE_SEQUENCE_NUMBER")
  private String fileSequenceNumber;
  @Field("PROCESSED_DATE")
  private String processedDate;
  @Field("PROCESSED_TIME")
  private String processedTime;
  /**
   * Primitive int, so a document lacking TOTAL_RECORDS binds as 0 rather than null, and that 0
   * cannot be told apart from a real empty batch.
   */
  @Field("TOTAL_RECORDS")
  private int totalRecords;
  @Field("meta_documenttype")
  private String metaDocumentType;

  public String getFileSequenceNumber() {
    return fileSequenceNumber;
  }

  public void setFileSequenceNumber(String fileSequenceNumber) {
    this.fileSequenceNumber = fileSequenceNumber;
  }

  public String getProcessedDate() {
    return processedDate;
  }

  public void setProcessedDate(String processedDate) {
    this.processedDate = processedDate;
  }

  public String getProcessedTime() {
    return processedTime;
  }

  public void setProcessedTime(String processedTime) {
    this.processedTime = processedTime;
  }

  public String getMetaDocumentType() {
    return metaDocumentType;
  }

  public void setMetaDocumentType(String metaDocumentType) {
    this.metaDocumentType = metaDocumentType;
  }

  public int getTotalRecords() {
    return totalRecords;
  }

  public void setTotalRecords(int totalRecords) {
    this.totalRecords = totalRecords;
  }

}
