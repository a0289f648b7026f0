package au.com.obbetix.datafactory.parser.records;

import au.com.obbetix.datafactory.parser.configuration.ConfigurableIF;
import au.com.obbetix.datafactory.parser.handlers.HandlerIF;
import au.com.obbetix.datafactory.parser.handlers.ResultType;

import org.w3c.dom.Document;

/**
 * clone() is redeclared public so records can be copied through this interface.
 */
public interface RecordIF extends Cloneable, ConfigurableIF {

  /*
   * Type of field for transformation, could be a constant, an init value read from the record,
   * or derived
   */
  public static final String XML_ATTRIBUTE_TYPE = "type";
  /**
   * The same "type" attribute marks both the record element's kind and each Field's kind.
   */
  public static final String XML_ATTRIBUTE_FIELD_TYPE = "type";
  public static final String XML_ATTRIBUTE_FIELD_DEFAULT = "default";
  public static final String XML_ELEMENT_NAME_FIELD = "Field";

  public static final String FIELD_TYPE_CONSTANT = "constant";
  public static final String FIELD_TYPE_DERIVED = "derived";
  public static final String FIELD_TYPE_INIT = "init";

  public static final String RECORD_TYPE_XML = "xml";
  /**
   * "hdr" and "trl" act both as Field types in configuration and as values returned by
   * recordType(). Every other line is "layout".
   */
  public static final String RECORD_TYPE_HEADER = "hdr";
  public static final String RECORD_TYPE_TRAILER = "trl";
  public static final String RECORD_TYPE_LAYOUT = "layout";

  public String toString();

  public Document toXML();

  /*
   * Returns the value of a record field
   */
  public String getValue(Object key);

  /*
   * Returns the value from Header
   */
  public String getHeaderValue(Object key);

  /*
   * Returns the value from Trailer
   */
  public String getTrailerValue(Object key);

  /*
   * set value in cache
   */
  public void setValue(Object key, Object value);

  public void setStopProcessing(boolean stopProcessing);

  public boolean getStopProcessing();

  public ResultType getResult();

  public void setResult(ResultType result);

  // Initializing the fields
  public void populate(String rawRecord);

  /*
   * Handlers visited as part of transformation
   */
  public void addVisitedHandler(HandlerIF handler);

  public String getRawRecord();

  public java.lang.Object clone();

  /* Header fields */
  public void isHeaderIncluded(boolean value);

  /**
   * Despite their names, this method and isHeaderIncluded are setters.
   */
  public void headerPrefix(String value);

  /* Trailer fields */
  public void isTrailerIncluded(boolean value);

  /**
   * Sets the prefix a line must start with for trailer fields to be read.
   */
  public void trailerPrefix(String value);

  public String recordType();
}
