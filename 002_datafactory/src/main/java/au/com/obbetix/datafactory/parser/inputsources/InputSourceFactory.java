package au.com.obbetix.datafactory.parser.inputsources;

import au.com.obbetix.datafactory.parser.configuration.Configuration;
import au.com.obbetix.datafactory.parser.exceptions.ConfigurationException;
import au.com.obbetix.datafactory.parser.inputsources.file.InputSourceFile;
import au.com.obbetix.datafactory.parser.inputsources.ftp.InputSourceFTP;
import au.com.obbetix.datafactory.parser.inputsources.http.InputSourceHttpMonitor;

import org.apache.log4j.Logger;

/**
 * A factory class used to create the InputSource object
 */
public class InputSourceFactory
{
    private final static Logger logger = Logger.getLogger(Configuration.class);
    private final static String INPUT_SOURCE_TYPE_FTP = "ftp";
    private final static String INPUT_SOURCE_TYPE_FILE = "file";
    private final static String INPUT_SOURCE_TYPE_HTTP = "httpmonitor";

    /**
     * Creates and configures an InputSource using the supplied Configuration
     * @param configuration The factory will provide the type of InputSource to
     * 						create along with its configuration
     */
    public static InputSourceIF create(Configuration configuration)
                        throws ConfigurationException
    {
        InputSourceIF inputSource = null;

        if (logger.isDebugEnabled())
        {
            logger.debug("InputSourceFactory.create()");
        }

        // The type comes from the "type" attribute. An absent attribute gives an empty string,
        // which matches none of the branches below and is refused with a ConfigurationException.
        String type = InputSourceConfig.getInputSourceType(configuration.getInputSourceConfig());
        if (logger.isDebugEnabled())
        {
            logger.debug("In InputSourceFactory.create, type = " + type);
        }
        // Matching ignores case, so "FTP", "Ftp" and "ftp" all select the FTP source.
        if (type.equalsIgnoreCase(INPUT_SOURCE_TYPE_FTP))
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("Creating FTP InputSource....");
            }
            inputSource = new InputSourceFTP();
        }
        else if (type.equalsIgnoreCase(INPUT_SOURCE_TYPE_FILE))
        {
        	if (logger.isDebugEnabled())
            {
                logger.debug("Creating File InputSource....");
            }
            inputSource = new InputSourceFile();
        }
        else if (type.equalsIgnoreCase(INPUT_SOURCE_TYPE_HTTP))
        {
        	if (logger.isDebugEnabled())
            {
                logger.debug("Creating Http Monitor InputSource....");
            }
            inputSource = new InputSourceHttpMonitor();
        }
        else
        {
        	logger.error("Error creating InputSource....");
        	throw new ConfigurationException("InputSourceFactory.create() unknown InputSource type " + type);
        }
        // The source is configured after construction, from the same element the type was read
        // from. Constructors therefore take no settings.
        inputSource.configure(configuration.getInputSourceConfig());

        return inputSource;
    }
}
