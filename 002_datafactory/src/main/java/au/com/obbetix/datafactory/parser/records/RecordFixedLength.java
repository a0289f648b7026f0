/*
 * Parses fixed-width text lines into named field values, using column positions read from an XML
 * configuration element. The header and trailer switches must be set before configure(), which
 * only collects hdr and trl positions while they are already on. configure() must also run before
 * populate(), which reads the recordFields array it builds. populate() tags each line as hdr, trl
 * or layout and slices every init field into the inherited fields map. It then fills the header or
 * trailer map when that part is enabled and the line starts with its prefix.
 */
package au.com.obbetix.datafactory.parser.records;

import au.com.obbetix.datafactory.parser.configuration.Configuration;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RecordFixedLength extends RecordAbstract {
  private final static Logger logger = Logger.getLogger(RecordFixedLength.class);
  public static final String XML_ATTRIBUTE_FIELD_START_INDEX = "startIndex";
  public static final String XML_ATTRIBUTE_FIELD_LENGTH = "length";
  public static final String RECORD_TYPE_FIXED_LENGTH = "fixedLength";

  /**
   * Stays null until configure() runs, so calling populate() first throws NullPointerException.
   */
  private InitField[] recordFields = null;
  /**
   * Assigned only when configure() meets a hdr field while header inclusion is on; with inclusion
   * on and no such field, a matching line in populate() throws NullPointerException.
   */
  private InitField[] headerFields = null;
  private InitField[] trailerFields = null;

  private boolean isHeaderIncluded = false;
  /**
   * An empty prefix matches every line, because startsWith("") is true.
   */
  private String headerPrefix = "";
  private boolean isTrailerIncluded = false;
  private String trailerPrefix = "";
  private String recordType = "";

  @Override
  public void populate(String rawRecord) {
    if (logger.isDebugEnabled()) {
      logger.debug("RecordFixedLength.populate()");
    }

    // Classification uses the literal HDR and TRL prefixes, independent of headerPrefix and
    // trailerPrefix, and overwrites the tag left by the previous line.
    if (rawRecord.startsWith("HDR")) {
      recordType = RECORD_TYPE_HEADER;
    } else if (rawRecord.startsWith("TRL")) {
      recordType = RECORD_TYPE_TRAILER;
    } else {
      recordType = RECORD_TYPE_LAYOUT;
    }

    if (logger.isDebugEnabled()) {
      logger.debug("Populating RecordDelimiterSeperated from String : " + rawRecord);
      logger.debug("Record has been initialized to : " + this);
    }
    this.rawRecord = rawRecord;
    int recordLength = rawRecord.length();
    int startIndex = 0;
    int endIndex = 0;
    String currentValue = null;
    String fieldName = null;
    // Runs for every line, header and trailer lines included, replacing defaults in fields with
    // slices of that line.
    for (int i = 0; i < recordFields.length; i++) {
      fieldName = recordFields[i].getName();
      startIndex = recordFields[i].getStartIndex();

      if (startIndex > recordLength) // safeguard for array out of bounds exception
      {
        startIndex = recordLength;
      }

      // Clamping start and end to the line length turns overflow into a short or empty value: for
      // a 10-character line, start 8 length 5 reads substring(8,10), and start 12 reads
      // substring(10,10), giving "". Negative starts or lengths are not clamped and make substring
      // throw.
      endIndex = startIndex + recordFields[i].getLength();

      if (endIndex > recordLength) // safeguard for array out of bounds exception
      {
        endIndex = recordLength;
      }

      currentValue = rawRecord.substring(startIndex, endIndex).trim();
      this.fields.put(fieldName, currentValue);
    }

    // Header Record
    if (isHeaderIncluded && rawRecord.startsWith(headerPrefix)) {
      for (int i = 0; i < headerFields.length; i++) {
        fieldName = headerFields[i].getName();
        startIndex = headerFields[i].getStartIndex();

        if (startIndex > recordLength) {
          startIndex = recordLength;
        }

        endIndex = startIndex + headerFields[i].getLength();
        if (endIndex > recordLength) {
          endIndex = recordLength;
        }

        currentValue = rawRecord.substring(startIndex, endIndex).trim();
        this.headerFieldsMap.put(fieldName, currentValue);
      }
    }

    // Trailer Record
    if (isTrailerIncluded && rawRecord.startsWith(trailerPrefix)) {
      for (int i = 0; i < trailerFields.length; i++) {
        fieldName = trailerFields[i].getName();
        startIndex = trailerFields[i].getStartIndex();

        if (startIndex > recordLength) {
          startIndex = recordLength;
        }
        endIndex = startIndex + trailerFields[i].getLength();
        if (endIndex > recordLength) {
          endIndex = recordLength;
        }

        currentValue = rawRecord.substring(startIndex, endIndex).trim();
        this.trailerFieldsMap.put(fieldName, currentValue);
      }
    }

    if (logger.isDebugEnabled()) {
      logger.debug("------------ Record DUMP : ");
      logger.debug("\n" + this);
    }
  }

  /**
   * Ignores its argument, so isStopProcessing stays false and getStopProcessing returns false for
   * this type.
   */
  @Override
  public void setStopProcessing(boolean isStopProcessing) {
  }

  @Override
  public void configure(Element configXMLElement) {
    if (logger.isDebugEnabled()) {
      logger.debug("RecordFixedLength.configure()");
    }
    String recordType = configXMLElement.getAttribute(RecordIF.XML_ATTRIBUTE_TYPE);
    if (!recordType.equalsIgnoreCase(RecordFixedLength.RECORD_TYPE_FIXED_LENGTH)) {
      // Atleast warn
    }

    // Collects every descendant Field element in document order, so nested ones count too.
    NodeList fieldNodes = configXMLElement.getElementsByTagName(XML_ELEMENT_NAME_FIELD);
    if (logger.isDebugEnabled()) {
      logger.debug("RecordDelimiterSeperated returned " + fieldNodes.getLength()
          + " nodes representing record fields");
    }

    Element fieldNode = null;
    String fieldIndex = "";
    String fieldLength = "";
    String fieldType = "";
    String fieldName = "";
    String fieldDefault = "";
    InitField initField = null;
    List indicesList = new ArrayList();
    List indicesHeaderList = new ArrayList();
    List indicesTrailerList = new ArrayList();
    for (int i = 0; i < fieldNodes.getLength(); i++) {
      fieldNode = (Element) fieldNodes.item(i);
      fieldName = Configuration.getText(fieldNode);

      if (logger.isDebugEnabled()) {
        logger.debug("Processing XML for field name : " + fieldName);
      }

      if (null != fieldName && fieldName.length() <= 0) {
        // Empty field names are not rejected
      }

      fieldType = fieldNode.getAttribute(XML_ATTRIBUTE_FIELD_TYPE);
      // An unknown type is only logged; the field still gets its default stored below but no
      // column position.
      if (!fieldType.equalsIgnoreCase(FIELD_TYPE_INIT) && !fieldType.equalsIgnoreCase(FIELD_TYPE_CONSTANT)
          && !fieldType.equalsIgnoreCase(FIELD_TYPE_DERIVED)
          && !fieldType.equalsIgnoreCase(RECORD_TYPE_HEADER)
          && !fieldType.equalsIgnoreCase(RECORD_TYPE_TRAILER)) {
        logger.error("RecordFixedLength.configure() unknown Field type");
      }

      if (fieldType.equalsIgnoreCase(FIELD_TYPE_INIT)) {
        fieldIndex = fieldNode.getAttribute(XML_ATTRIBUTE_FIELD_START_INDEX);
        fieldLength = fieldNode.getAttribute(XML_ATTRIBUTE_FIELD_LENGTH);
        initField = null;
        try {
          // An absent attribute reads as an empty string, which parseInt rejects, so the field is
          // logged and left out of the layout while its default is still recorded.
          initField = new InitField(fieldName, Integer.parseInt(fieldIndex), Integer.parseInt(fieldLength));
          indicesList.add(initField);
        } catch (NumberFormatException nfe) {
          logger.error("RecordFixedLength.configure() index is not integer");
        }
      }

      if (isHeaderIncluded && fieldType.equalsIgnoreCase(RECORD_TYPE_HEADER)) {
        fieldIndex = fieldNode.getAttribute(XML_ATTRIBUTE_FIELD_START_INDEX);
        fieldLength = fieldNode.getAttribute(XML_ATTRIBUTE_FIELD_LENGTH);
        initField = null;
        try {
          initField = new InitField(fieldName, Integer.parseInt(fieldIndex), Integer.parseInt(fieldLength));
          indicesHeaderList.add(initField);
        } catch (NumberFormatException nfe) {
          logger.error("RecordFixedLength.configure() index is not integer");
        }
        // The array is rebuilt after each hdr field, so after the loop it holds all of them in
        // document order.
        int headerSize = indicesHeaderList.size();
        headerFields = new InitField[headerSize];
        for (int j = 0; j < headerSize; j++) {
          headerFields[j] = (InitField) indicesHeaderList.get(j);
        }
      }

      if (isTrailerIncluded && fieldType.equalsIgnoreCase(RECORD_TYPE_TRAILER)) {
        fieldIndex = fieldNode.getAttribute(XML_ATTRIBUTE_FIELD_START_INDEX);
        fieldLength = fieldNode.getAttribute(XML_ATTRIBUTE_FIELD_LENGTH);
        initField = null;
        try {
          initField = new InitField(fieldName, Integer.parseInt(fieldIndex), Integer.parseInt(fieldLength));
          indicesTrailerList.add(initField);
        } catch (NumberFormatException nfe) {
          logger.error("RecordFixedLength.configure() index is not integer");
        }
        int trailerSize = indicesTrailerList.size();
        trailerFields = new InitField[trailerSize];
        for (int j = 0; j < trailerSize; j++) {
          trailerFields[j] = (InitField) indicesTrailerList.get(j);
        }
      }

      // Populate field with its default value
      fieldDefault = fieldNode.getAttribute(XML_ATTRIBUTE_FIELD_DEFAULT);
      // getAttribute yields an empty string when default is absent, so such fields start as ""
      // rather than null; a name used by both a record field and a header field shares this one
      // entry.
      this.fields.put(fieldName, fieldDefault);

      // Original fields initialized
      this.origFields.put(fieldName, fieldDefault);

    }
    // Now create array for all the fields
    int size = indicesList.size();
    // Document order of init fields sets the slicing order in populate(); with duplicate names the
    // later slice overwrites the earlier.
    recordFields = new InitField[size];
    for (int i = 0; i < size; i++) {
      recordFields[i] = (InitField) indicesList.get(i);
    }
  }

  /**
   * Must be called before configure() to take effect, as must isTrailerIncluded.
   */
  @Override
  public void isHeaderIncluded(boolean value) {
    this.isHeaderIncluded = value;
  }

  @Override
  public void headerPrefix(String value) {
    this.headerPrefix = value;
  }

  @Override
  public void isTrailerIncluded(boolean value) {
    this.isTrailerIncluded = value;
  }

  @Override
  public void trailerPrefix(String value) {
    this.trailerPrefix = value;
  }

  /**
   * Empty string before the first populate(), then the tag of the most recent line.
   */
  @Override
  public String recordType() {
    return recordType;
  }

  /**
   * Immutable name, start and length for one column; non-static, so each instance holds a
   * reference to its enclosing record.
   */
  class InitField {
    private final String fieldName;
    private final int length;
    private final int startIndex;

    InitField(String fieldName, int startIndex, int length) {
      this.length = length;
      this.startIndex = startIndex;
      this.fieldName = fieldName;
    }

    String getName() {
      return fieldName;
    }

    int getLength() {
      return length;
    }

    int getStartIndex() {
      return startIndex;
    }
  }

}
