/*
 * Base state and behaviour for parsed records: field values in a name-keyed map, separate header
 * and trailer maps, a processing result and a stack of visited handlers. Subclasses fill the maps
 * in populate(). clone() turns a configured instance into a template: each copy gets a fresh field
 * map seeded from origFields, its own handler stack, and a reset result and stop flag.
 */
package au.com.obbetix.datafactory.parser.records;

import au.com.obbetix.datafactory.parser.handlers.HandlerIF;
import au.com.obbetix.datafactory.parser.handlers.ResultType;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public abstract class RecordAbstract implements RecordIF {
  static DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
  protected String rawRecord = "";
  protected HashMap initFieldNames = new HashMap();
  /**
   * setValue stores any Object, but getValue and toString cast entries to String, so anything
   * other than a String or null here fails with ClassCastException on read.
   */
  protected Map fields = new HashMap();
  /**
   * Defaults recorded during configuration; clone copies these, not the current fields, into each
   * new record.
   */
  protected Map origFields = new HashMap();
  protected boolean isStopProcessing = false;
  private ResultType result = ResultType.UNSET;
  private Logger logger = null;
  private Stack visitedHandlers = new Stack();

  /**
   * clone is shallow for these maps, so a copy shares the same header and trailer map instances as
   * the record it came from.
   */
  protected Map headerFieldsMap = new HashMap();
  protected Map trailerFieldsMap = new HashMap();

  public RecordAbstract() {
    logger = Logger.getLogger(this.getClass().getName());
  }

  public Document toXML() {
    return null;
  }

  /**
   * Emits one element per fields entry in HashMap order, which is not fixed; names and values go
   * in as they are and a null value prints as null, e.g. PART=A1 gives <PART>A1</PART>.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    buf.append("\n<Record>\n");
    Collection fieldNames = fields.keySet();
    Iterator itor = fieldNames.iterator();
    String fieldName = "";
    while (itor.hasNext()) {
      fieldName = (String) itor.next();
      buf.append("  <").append(fieldName).append(">");
      buf.append((String) fields.get(fieldName));
      buf.append("</").append(fieldName).append(">\n");
    }
    buf.append("</Record>\n");
    return buf.toString();
  }

  public String getValue(Object key) {
    return (String) fields.get(key);
  }

  public String getHeaderValue(Object key) {
    return (String) headerFieldsMap.get(key);
  }

  public String getTrailerValue(Object key) {
    return (String) trailerFieldsMap.get(key);
  }

  public void setValue(Object key, Object value) {
    fields.put(key, value);
  }

  @Override
  public abstract void populate(String rawRecord);

  public boolean getStopProcessing() {
    return isStopProcessing;
  }

  public Object clone() {
    Object o = null;
    try {
      o = super.clone();
      // Initialize fields, most of it will be defaults
      RecordAbstract newRecord = (RecordAbstract) o;
      newRecord.fields = new HashMap();

      // Stack.clone copies the stack but not the handlers, so pushes on the copy stay off the
      // original while both refer to the same handler objects.
      newRecord.visitedHandlers = (java.util.Stack) visitedHandlers.clone();
      Collection keys = origFields.keySet();
      Iterator itor = keys.iterator();
      while (itor.hasNext()) {
        Object key = itor.next();
        if (logger.isDebugEnabled()) {
          logger.debug("Doing clone of orig fields , key = " + key);
        }
        newRecord.fields.put(key, origFields.get(key));
      }

      // Reset processing state of the copy
      newRecord.isStopProcessing = false;
      newRecord.result = ResultType.UNSET;
    } catch (CloneNotSupportedException cnse) {
      // Object.clone only throws this for classes that are not Cloneable, and RecordIF extends
      // Cloneable.
      throw new IllegalStateException("Clone failed in RecordDelimiterSeperated.clone()");
    }
    return o;
  }

  protected void checkInitCompleteness() {
    Collection initFieldNameValues = initFieldNames.values();
    Object initFieldName = "";
    Iterator itor = initFieldNameValues.iterator();
    while (itor.hasNext()) {
      if (null == fields.get(initFieldName = itor.next())) {
        // Header or Trailer Records do not have all
        // fields init
      }
    }
  }

  public String getRawRecord() {
    return rawRecord;
  }

  @Override
  public ResultType getResult() {
    return result;
  }

  @Override
  public void setResult(ResultType result) {
    this.result = result;
  }

  @Override
  public void addVisitedHandler(HandlerIF handler) {
    // The most recently visited handler ends up on top.
    visitedHandlers.push(handler);
  }
  
}
