package au.com.obbetix.datafactory.parser.notifiers;

import au.com.obbetix.datafactory.parser.configuration.Configuration;
import au.com.obbetix.datafactory.parser.exceptions.ConfigurationException;
import au.com.obbetix.datafactory.parser.handlers.HandlerChainBuilder;
import au.com.obbetix.datafactory.parser.handlers.HandlerIF;
import au.com.obbetix.datafactory.parser.records.RecordFactory;
import au.com.obbetix.datafactory.parser.records.RecordIF;

import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/**
 * Implements the RecordNotifierIF, use for notifying records to a handler / set of handlers.
 */
public abstract class RecordNotifierAbstract implements RecordNotifierIF {
    private static final String ATTRIBUTE_NOTIFIER_NAME = "name";
    private static final String ATTRIBUTE_TYPE = "type";
    private static final String HEADER_INCLUDED = "isHeaderIncluded";
    private static final String HEADER_PREFIX = "headerPrefix";
    private static final String TRAILER_INCLUDED = "isTrailerIncluded";
    private static final String TRAILER_PREFIX = "trailerPrefix";
    private static final Logger logger = Logger.getLogger(RecordNotifierAbstract.class);

    protected String name = "UNKNOWN_NOTIFIER_NAME";
    protected RecordIF recordProtoType = null;
    protected HandlerIF handlerHead = null;


    /**
     * A configure method to configure this RecordNotifierAbstract.
     * @throws ConfigurationException
     */
    public void configure(Element notifierConfigElement) throws ConfigurationException {

        if (logger.isDebugEnabled()) {
            logger.debug("RecordNotifierAbstract.configure() ");
        }

        // The name comes straight from the element, so it replaces the default even when the
        // attribute is absent.
        this.name = notifierConfigElement.getAttribute(ATTRIBUTE_NOTIFIER_NAME);

        // The record prototype is built before the handler chain. If the record configuration
        // fails, no chain is created and handlerHead keeps its earlier value.
        Element recordConfigElement = Configuration.getRecordConfig(notifierConfigElement);
        this.configureRecordPrototype(recordConfigElement);
        List handlersNodes = Configuration.getHandlersConfig(notifierConfigElement);
        HandlerIF headHandler = HandlerChainBuilder.createHandlerChain(handlersNodes);
        setHandlerHead(headHandler);

    }

    /**
     * Configures the Record Prototype which will be this RecordNotifiers specific subclass of
     * RecordIF, which will perform record data objects population of Records.
     * @param recordConfigElement
     * @throws ConfigurationException
     */
    public void configureRecordPrototype(Element recordConfigElement) throws ConfigurationException {

        if (logger.isDebugEnabled()) {
            logger.debug("RecordNotifierAbstract.configureRecordPrototype() ");
        }

        String type = recordConfigElement.getAttribute(ATTRIBUTE_TYPE);
        // new Boolean(String) is true only for "true", ignoring case. A missing or misspelt value
        // gives false.
        boolean isHeaderIncluded = new Boolean(recordConfigElement.getAttribute(HEADER_INCLUDED)).booleanValue();

        // Header and trailer settings are applied before configure(), so the record's own
        // configure step runs with them already set.
        recordProtoType = RecordFactory.create(type);
        recordProtoType.isHeaderIncluded(isHeaderIncluded);
        recordProtoType.headerPrefix(recordConfigElement.getAttribute(HEADER_PREFIX));
        recordProtoType.isTrailerIncluded(new Boolean(recordConfigElement.getAttribute(TRAILER_INCLUDED)).booleanValue());
        recordProtoType.trailerPrefix(recordConfigElement.getAttribute(TRAILER_PREFIX));

        recordProtoType.configure(recordConfigElement);

        if (logger.isDebugEnabled()) {
            logger.debug("*********** RECORD PROTOTYPE ********** : \n" + recordProtoType);
        }

    }

    /**
     * Sets the head of the handler chain that this notifier will notify initially after creating
     * a Record implementation from a raw record(passed into the RecordNotifier fireRecordEvent method)
     * @param handlerHead
     */
    public void setHandlerHead(HandlerIF handlerHead) {
        this.handlerHead = handlerHead;
    }

    /**
     * Decodes a record, ie populates a record objec with data using data output it's configuration
     * @param recordStr
     * @return RecordIF
     */
    protected RecordIF decodeRecord(String recordStr) {

        if (logger.isDebugEnabled()) {
            logger.debug("RecordNotifierAbstract.decodeRecord()");
        }

        // Each record is a fresh clone of the configured prototype, so populate never changes the
        // prototype. configureRecordPrototype must have run first, because recordProtoType starts
        // as null.
        RecordIF record = (RecordIF) recordProtoType.clone();
        record.populate(recordStr);

        return record;

    }


}
