/*
 * Builds a new, unconfigured record for a type name matched without regard to case.
 */
package au.com.obbetix.datafactory.parser.records;

import org.apache.log4j.Logger;

public class RecordFactory{
  private final static Logger logger = Logger.getLogger(RecordFactory.class);

  // [TODO] : Delimited fields records is not implemented yet
  public static final String TYPE_DELIMITED = "delimited";

  public static final String TYPE_XML = "xml";

  public static final String TYPE_FIXED_LENGTH = "fixedLength";

  public static RecordIF create(String type) {
    if (logger.isDebugEnabled()) {
      logger.debug("RecordFactory.create() ");
    }
    RecordIF record = null;
    if (TYPE_DELIMITED.equalsIgnoreCase(type)) {
      record = new RecordDelimiterSeperated();
    } else if (TYPE_FIXED_LENGTH.equalsIgnoreCase(type)) {
      record = new RecordFixedLength();
    } else if (!TYPE_XML.equalsIgnoreCase(type)) {
      logger.error("RecordFactory.create() error creating record");
    }
    return record;
  }
}
