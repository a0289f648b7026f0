package au.com.obbetix.datafactory.parser.parsers;

import au.com.obbetix.datafactory.parser.exceptions.ParseException;
import au.com.obbetix.datafactory.parser.notifiers.RecordNotifierIF;

import java.io.InputStream;

/**
 * A parser implements this interface that makes call backs to RecordNotfiers as it
 * identifies concrete records in the underlying resource to pass to a handler chain.
 */
public interface ParserIF {

    /**
     * In ParserAbstract this feeds records to the notifiers, and the int-returning lifecycle
     * methods pass through to each notifier's handler chain.
     */
    public void startParse(InputStream inputSource, String inputStreamName) throws ParseException;

    public int delete() throws ParseException;

    public int commit() throws ParseException;

    public int optimize() throws ParseException;

    public int complete() throws ParseException;

    public void afterProcessing() throws ParseException;

    public void setName(String name);

    public String getName();

    public void setRecordDelimiter(String recordDelimeter);

    public void setRecordBufferSize(int bufferSize);

    public void cleanup();

    /**
     * These must be set before startParse or any lifecycle call. ParserAbstract iterates over them
     * without a null check.
     */
    public void setRecordNotifiers(RecordNotifierIF[] notifiers);



}
