package au.com.obbetix.datafactory.parser.notifiers;

import au.com.obbetix.datafactory.parser.exceptions.ConfigurationException;

import org.apache.log4j.Logger;

/**
 * A factory class that will create the correct type of record notifier dependiing on the type
 * passed into the create method.
 */
public class RecordNotifierFactory {
    private static final Logger logger = Logger.getLogger(RecordNotifierFactory.class);

    /**
     * These are the accepted values of the notifier's type attribute. Matching ignores case, so
     * "SingleThread" selects the single-threaded notifier.
     */
    private static final String RECORD_NOTIFIER_TYPE_SINGLE_THREAD = "singlethread";
    private static final String RECORD_NOTIFIER_TYPE_MULTI_THREAD = "multithread";




    /**
     * A factory method for creating RecordNotifierIF implementations.
     * @param type
     * @param level The notfier level that the handler chain that this notifier should notify.
     * @return RecordNotifierIF
     */
    public static RecordNotifierIF create(String type, int level) throws ConfigurationException {

        RecordNotifierIF recordNotifier = null;

        if (logger.isDebugEnabled()) {
            logger.debug("RecordNotifierFactory.create() ");
        }


        if (RecordNotifierFactory.RECORD_NOTIFIER_TYPE_SINGLE_THREAD.equalsIgnoreCase(type)) {
            recordNotifier = new RecordNotifierSingleThreaded();
        } else if (RecordNotifierFactory.RECORD_NOTIFIER_TYPE_MULTI_THREAD.equalsIgnoreCase(type)) {
            throw new ConfigurationException("RecordNotifierFactory.create() no multithreaded record notifier");
        } else {
            logger.error("RecordNotifierFactory.create() " + "error creating record notifier");
            throw new ConfigurationException("RecordNotifierFactory.create() unknown record notifier type " + type);
        }

        // The level is handed to the notifier at creation, before configure() is called on it.
        recordNotifier.setLevel(level);

        return recordNotifier;

    }





}
