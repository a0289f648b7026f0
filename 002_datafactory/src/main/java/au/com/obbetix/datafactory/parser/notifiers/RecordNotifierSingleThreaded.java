package au.com.obbetix.datafactory.parser.notifiers;

import au.com.obbetix.datafactory.parser.exceptions.ConfigurationException;
import au.com.obbetix.datafactory.parser.exceptions.HandlerException;
import au.com.obbetix.datafactory.parser.handlers.HandlerIF;
import au.com.obbetix.datafactory.parser.records.RecordIF;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/**
 * Implements the RecordNotifierIF interface and will notify the handlers attached to this instance in
 * the same thread that fireRecordEvent() is called.
 */
public class RecordNotifierSingleThreaded extends RecordNotifierAbstract {
    private static final Logger logger = Logger.getLogger(RecordNotifierSingleThreaded.class);


    public RecordNotifierSingleThreaded() {

    }

    /**
     * A configure method to configure this RecordNotifierSingle.
     * @throws ConfigurationException
     */
    public void configure(Element configElement) throws ConfigurationException {

        if (logger.isDebugEnabled()) {
            logger.debug("RecordNotifierSingleThreaded.configure() ");
        }

        // This adds only logging. Name, record prototype and handler chain are all set up by the
        // superclass.
        super.configure(configElement);
    }

    /**
     * @see RecordNotifierIF#fireRecordEvent(java.lang.String)
     */
    public void fireRecordEvent(String recordStr) throws HandlerException {


        if (logger.isDebugEnabled()) {
            logger.debug("RecordNotifierSingleThreaded.fireRecordEvent()");
        }


        RecordIF record = null;
        // Decoding and notification run on the caller's thread. A HandlerException from any
        // handler in the chain reaches the caller of fireRecordEvent directly. configure() must
        // have set handlerHead first.
        record = decodeRecord(recordStr);
        this.handlerHead.notifyRecord(record);


    }

    public String getName() {
        return null;
    }

    public void setLevel(int level) {

    }

    /**
     * This stays null until configure() has built the chain. ParserAbstract calls methods on the
     * result for every lifecycle step.
     */
    public HandlerIF getHandler() {
        return handlerHead;
    }
}
