/*
 * Builds the parsers for one job from a Configuration. For each configured parser name, it first
 * builds and configures that parser's record notifiers, then creates the parser and gives it the
 * notifiers, delimiter and buffer size. Notifiers are created through RecordNotifierFactory and
 * then configured from the same element, which sets up each notifier's record prototype and
 * handler chain. Any ConfigurationException thrown along the way ends the whole call, so no
 * partial array is returned.
 */
package au.com.obbetix.datafactory.parser.parsers;

import au.com.obbetix.datafactory.parser.configuration.Configuration;
import au.com.obbetix.datafactory.parser.exceptions.ConfigurationException;
import au.com.obbetix.datafactory.parser.notifiers.RecordNotifierFactory;
import au.com.obbetix.datafactory.parser.notifiers.RecordNotifierIF;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/**
 * A factory class that will create the correct type of ParserIF based on the given config elements
 * passed into the static methods.
 */
public class ParserJobComposer {
    private static final Logger logger = Logger.getLogger(ParserJobComposer.class);

    private static final String ATTRIBUTE_RECORD_NOTIFIER_TYPE = "type";
    private static final String ATTRIBUTE_RECORD_NOTIFIER_LEVEL = "level";
    private static final String PARSER_TYPE_DELIMITED = "delimited";
    private static final String PARSER_TYPE_XML = "xml";

    /**
     * Creates the ParserIFs specified in the Configuration object for this job, it also configures
     * each of the parsers with the appropriate handler chain/s on which to notify with records.
     *
     * @param configuration
     * @return ParserIF[]
     * @throws ConfigurationException
     */
    public static ParserIF[] createParsers (Configuration configuration) throws ConfigurationException {

        if (logger.isDebugEnabled()) {
            logger.debug("ParserJobComposer.createParsers() ");
        }

        String parserName = null;
        String[] parserNames = configuration.getParserNames();
        ParserIF parser = null;
        // Index i of the result holds the parser for parserNames[i]; an empty name list gives an
        // empty array.
        ParserIF[] parsers = new ParserIF[parserNames.length];

        for (int i = 0; i < parserNames.length; i++) {

            parserName = parserNames[i];

            if (logger.isDebugEnabled()) {
                logger.debug("Creating handler chain for parser : " + parserName);
            }

            // Notifiers are built before the parser, so the parser receives a fully configured
            // array in a single setRecordNotifiers call.
            RecordNotifierIF[] recordNotifiers = createRecordNotifiers (parserName,configuration);

            parser = createParser(parserName,recordNotifiers,configuration);

            if (logger.isDebugEnabled()) {
                logger.debug("Parser has been created, adding to Parsers array : " + parser.getName());
            }

            parsers[i] = parser;

        }

        return parsers;

    }

    /**
     * Creates the ParserIF, and configures it
     * @param parserName
     * @param recordNotifiers
     * @param configuration
     * @return ParserIF
     * @throws ConfigurationException
     */
    private static ParserIF createParser (String parserName, RecordNotifierIF[] recordNotifiers, Configuration configuration) throws ConfigurationException {


        ParserIF parser = null;
        String parserType = configuration.getParserType(parserName);

        if (logger.isDebugEnabled()) {
            logger.debug("Creating Parser , name = " + parserName + " , type = " + parserType);
        }

        // Type matching ignores case, so "Delimited" and "DELIMITED" both select the line-by-line
        // parser.
        if (PARSER_TYPE_DELIMITED.equalsIgnoreCase(parserType)) {
            parser = new ParserDelimiterSeperated();
        } else if (PARSER_TYPE_XML.equalsIgnoreCase(parserType)) {
        }

        parser.setName(parserName);

        parser.setRecordNotifiers(recordNotifiers);

        if (logger.isDebugEnabled()) {
            logger.debug("PARSER DELIMITER : " + configuration.getParserDelimiter(parserName));
        }

        parser.setRecordDelimiter(configuration.getParserDelimiter(parserName));
        // Setting the buffer size also allocates the parser's char buffer of that length.
        parser.setRecordBufferSize(configuration.getRecordBufferSize(parserName));


        return parser;

    }


    private static RecordNotifierIF[] createRecordNotifiers (String parserName, Configuration configuration) throws ConfigurationException {


        if (logger.isDebugEnabled()) {
            logger.debug("ParserJobComposer.createRecordNotifiers() ");
        }

        RecordNotifierIF[] notifiers = null;
        String[] recordNotifierNames = configuration.getRecordNotifierNames(parserName);

        Element notifierConfigElement = null;
        // One notifier per configured name, kept in the same order as the names, which is the
        // order in which records reach them.
        notifiers = new RecordNotifierIF[recordNotifierNames.length];

        for (int i = 0; i < recordNotifierNames.length; i++) {

            notifierConfigElement = configuration.getRecordNotifierConfig(parserName,recordNotifierNames[i]);
            notifiers[i] = createRecordNotifier(notifierConfigElement);

        }

        return notifiers;


    }

    private static RecordNotifierIF createRecordNotifier (Element recordNotifierConfigElement) throws ConfigurationException {


        if (logger.isDebugEnabled()) {
            logger.debug("ParserJobComposer.createRecordNotifier() ");
        }

        String type = recordNotifierConfigElement.getAttribute(ATTRIBUTE_RECORD_NOTIFIER_TYPE);
        String levelStr = recordNotifierConfigElement.getAttribute(ATTRIBUTE_RECORD_NOTIFIER_LEVEL);
        int level = -1;
        try {
            // An empty or non-numeric level attribute is logged and leaves level at -1. Creation
            // then continues with that value rather than failing.
            level = Integer.parseInt(levelStr);
        } catch (NumberFormatException nfe) {
            logger.error("ParserJobComposer.createRecordNotifier()", nfe);
            nfe.printStackTrace();
        }

        if (logger.isDebugEnabled()) {
            logger.debug("Creating Record Notifier , type = " + type + " , level = " + level);
        }

        // The factory accepts only "singlethread", in any case. "multithread" and any other value
        // throw ConfigurationException before configure is reached.
        RecordNotifierIF recordNotifier = RecordNotifierFactory.create(type,level);
        // Configure reads the notifier name, builds the record prototype from the nested record
        // element and builds the handler chain from the handlers configuration.
        recordNotifier.configure(recordNotifierConfigElement);

        return recordNotifier;
    }






}
