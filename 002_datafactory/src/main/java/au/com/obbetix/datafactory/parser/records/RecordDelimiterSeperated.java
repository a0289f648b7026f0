/*
 * Record type that RecordFactory returns for delimited input, with empty overrides: populate
 * stores nothing, so field lookups yield null unless setValue is used. Configuration and header or
 * trailer settings are ignored, and recordType returns null.
 */
package au.com.obbetix.datafactory.parser.records;

import org.w3c.dom.Element;

/**
 * TODO: Add records that are delimited.
 * 
 */
public class RecordDelimiterSeperated extends RecordAbstract {
  public RecordDelimiterSeperated() {
  }

  @Override
  public void populate(String rawRecord) {

  }

  @Override
  public void setStopProcessing(boolean isStopProcessing) {
  }

  @Override
  public void configure(Element configXMLElement) {
  }

  @Override
  public void isHeaderIncluded(boolean value) {

  }

  @Override
  public void headerPrefix(String value) {

  }

  @Override
  public void isTrailerIncluded(boolean value) {

  }

  @Override
  public void trailerPrefix(String value) {

  }

  @Override
  public String recordType() {
    return null;
  }

}
