/*
 * Shared base for parsers. Subclasses implement parse, which reads the input and passes each raw
 * record to invokeNotifiers, and this class sends that record to every configured record notifier.
 * After parsing, commit, optimize, complete, delete and afterProcessing each walk the same
 * notifier array and call the matching method on each notifier's head handler. The composer sets
 * the notifier array, delimiter and buffer before startParse is called. setRecordNotifiers must
 * run before any of these methods, because they index the array directly.
 */
package au.com.obbetix.datafactory.parser.parsers;

import au.com.obbetix.datafactory.parser.exceptions.HandlerException;
import au.com.obbetix.datafactory.parser.exceptions.ParseException;
import au.com.obbetix.datafactory.parser.notifiers.RecordNotifierIF;

import java.io.InputStream;

import org.apache.log4j.Logger;

/**
 * A implementation of ParserIF to assist subclassing.
 */

public abstract class ParserAbstract implements ParserIF {
    /**
     * Log lines from this class go to the ParserDelimiterSeperated category, the same one the
     * subclass uses.
     */
    private final static Logger logger = Logger.getLogger(ParserDelimiterSeperated.class);

    protected String recordDelimiter = null;
    /**
     * Stays null until setRecordBufferSize is called, which sizes it.
     */
    protected char[] recordBuffer = null;
    /**
     * The order of this array is the order in which records and lifecycle calls reach the
     * notifiers.
     */
    protected RecordNotifierIF[] recordNotifiers = null;
    protected int recordBufferSize = 0;
    protected String name = "UNSET";



    // abstract methods requiring implementation

    /**
     * Parses the given input stream, invoked from startParse.
     */
    public abstract void parse(InputStream inputSource, String name) throws ParseException;


    /**
     * @see ParserIF#startParse(java.io.InputStream, java.lang.String)
     */
    public void startParse(InputStream inputSource, String inputStreamName) throws ParseException {

        if (logger.isDebugEnabled()) {
            logger.debug("ParserAbstract.startParse()");
        }

        // No setup happens here; startParse only hands the stream and its name to the subclass's
        // parse.
        parse(inputSource, inputStreamName);

    }

    /**
     * @see ParserIF#setRecordDelimiter(java.lang.String)
     */
    public void setRecordDelimiter(String delimiter) {
        this.recordDelimiter = delimiter;
    }

    /**
     * @see ParserIF#setRecordBufferSize(int)
     */
    public void setRecordBufferSize(int bufferSize) {
        this.recordBufferSize = bufferSize;
        // Each call replaces the buffer with a new zero-filled array of exactly bufferSize chars.
        // A size of 0 gives an empty array, and a negative size throws NegativeArraySizeException.
        this.recordBuffer = new char[bufferSize];
    }

    /**
     * @see ParserIF#getName()
     */
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * @see ParserIF#setRecordNotifiers(au.com.obbetix.datafactory.parser.notifiers.RecordNotifierIF[])
     */
    public void setRecordNotifiers(RecordNotifierIF[] notifiers) {
        this.recordNotifiers = notifiers;
    }


    /**
     * Invoked from within subclass to invoke the notifier notifications.
     *
     * @param rawRecord
     * @throws ParseException
     */
    protected void invokeNotifiers(String rawRecord) throws ParseException {

        if (logger.isDebugEnabled()) {
            logger.debug("ParserAbstract.invokeNotifiers()");
        }

        // Every raw record goes to every notifier in array order. Each notifier decodes the record
        // into its own record object, so two notifiers can map the same line to different record
        // types.
        for (int i = 0; i < this.recordNotifiers.length; i++) {
            if (logger.isDebugEnabled()) {
                logger.debug("Invoking RecordNotifier " + i + " of " + this.recordNotifiers.length + " , Notifer Name : " + this.recordNotifiers[i].getName());
            }

            try {
                recordNotifiers[i].fireRecordEvent(rawRecord);
            } catch (HandlerException he) {
                logger.error("ParserAbstract.invokeNotifiers() " + "HandlerException", he);
                // The first HandlerException stops the loop. For notifiers [n0, n1], a failure in
                // n0 means n1 never sees this record, and the caller gets a ParseException that
                // wraps the cause.
                throw new ParseException("ParserAbstract.invokeNotifiers() " + "HandlerException", he);
            }
        }

    }


    /* (non-Javadoc)
     * @see au.com.obbetix.datafactory.parser.parsers.ParserIF#commit()
     */
    public int commit() throws ParseException {

        // Stays -1 when there are no notifiers. Otherwise it is overwritten on each pass, so with
        // handler results 0 then 1 the method returns 1, the last notifier's status.
        int status = -1;

        if (logger.isDebugEnabled()) {
            logger.debug("ParserAbstract.commit() ");
        }


        for (int i = 0; i < recordNotifiers.length; i++) {
            try {
                // Only the head handler of each notifier's chain is called here.
                status = recordNotifiers[i].getHandler().commit();
            } catch (HandlerException he) {
                logger.error("ParserAbstract.commit() " + "HandlerException", he);
                throw new ParseException("ParserAbstract.commit() " + "HandlerException", he);
            }
        }

        return status;

    }


    /* (non-Javadoc)
     * @see au.com.obbetix.datafactory.parser.parsers.ParserIF#optimize()
     */
    public int optimize() throws ParseException {

        // Same rules as commit: -1 for an empty array, otherwise the last head handler's result. A
        // HandlerException skips the remaining notifiers.
        int status = -1;

        if (logger.isDebugEnabled()) {
            logger.debug("ParserAbstract.optimize() ");
        }

        for (int i = 0; i < recordNotifiers.length; i++) {
            try {
                status = recordNotifiers[i].getHandler().optimize();
            } catch (HandlerException he) {
                logger.error("ParserAbstract.optimize() " + "HandlerException", he);
                throw new ParseException("ParserAbstract.optimize() " + "HandlerException", he);
            }
        }

        return status;

    }


    /* (non-Javadoc)
     * @see au.com.obbetix.datafactory.parser.parsers.ParserIF#complete()
     */
    public int complete() throws ParseException {

        // As with commit, the result is -1 for no notifiers, otherwise the last head handler's
        // value.
        int status = -1;

        if (logger.isDebugEnabled()) {
            logger.debug("ParserAbstract.complete() ");
        }

        for (int i = 0; i < recordNotifiers.length; i++) {
            try {
                status = recordNotifiers[i].getHandler().complete();
            } catch (HandlerException he) {
                logger.error("ParserAbstract.complete() " + "HandlerException", he);
                throw new ParseException("ParserAbstract.complete() " + "HandlerException", he);
            }
        }


        return status;

    }

    /* (non-Javadoc)
     * @see au.com.obbetix.datafactory.parser.parsers.ParserIF#delete()
     */
    public int delete() throws ParseException {

        // As with commit, the result is -1 for no notifiers, otherwise the last head handler's
        // value. A failure stops the remaining deletes.
        int status = -1;

        if (logger.isDebugEnabled()) {
            logger.debug("ParserAbstract.delete() ");
        }

        for (int i = 0; i < recordNotifiers.length; i++) {
            try {
                status = recordNotifiers[i].getHandler().delete();
            } catch (HandlerException he) {
                logger.error("ParserAbstract.delete() " + "HandlerException", he);
                throw new ParseException("ParserAbstract.delete() " + "HandlerException", he);
            }
        }

        return status;

    }


    /* (non-Javadoc)
     * @see au.com.obbetix.datafactory.parser.parsers.ParserIF#afterProcessing()
     */
    public void afterProcessing() throws ParseException {

        if (logger.isDebugEnabled()) {
            logger.debug("ParserAbstract.afterProcessing() ");
        }

        // This method returns nothing, so a head handler can only report failure through
        // HandlerException, which ends the loop at that notifier.
        for (int i = 0; i < recordNotifiers.length; i++) {
            try {
                recordNotifiers[i].getHandler().afterProcessing();
            } catch (HandlerException he) {
                logger.error("ParserAbstract.afterProcessing() " + "HandlerException", he);
                throw new ParseException("ParserAbstract.afterProcessing() " + "HandlerException", he);
            }
        }

    }

}
