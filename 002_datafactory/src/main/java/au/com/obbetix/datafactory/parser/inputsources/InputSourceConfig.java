/*
 * Reads the settings of an input source from its DOM configuration element, for the factory and
 * for the input source classes that configure themselves from it. Some values are attributes of
 * the element itself: type, username, password, workdir, timestamp_method and jobname. These are
 * read with getAttribute, which under the DOM contract returns an empty string rather than null
 * when the attribute is absent. The other values are the text of named child elements, looked up
 * through Configuration.getElement and Configuration.getText. Every method is static and keeps no
 * state, so they can be called in any order.
 */
package au.com.obbetix.datafactory.parser.inputsources;

import au.com.obbetix.datafactory.parser.configuration.Configuration;
import au.com.obbetix.datafactory.parser.exceptions.ConfigurationException;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class InputSourceConfig
{
    private final static Logger logger = Logger.getLogger(InputSourceConfig.class);

    /**
     * Attribute names are lower case while the child element names below are capitalised; DOM
     * matching is case-sensitive, so the configuration must use exactly this spelling.
     */
    private final static String TYPE = "type";
    private final static String LOCATION = "Location";
    private final static String TARGET = "Target";
    private final static String USERNAME = "username";
    private final static String PASSWORD = "password";
    private final static String WORK_DIR = "workdir";
    private final static String TIMESTAMP_METHOD = "timestamp_method";
    private final static String JOB_NAME = "jobname";

    /**
     * These child elements are read only by the HTTP monitor source.
     */
    private final static String DOWNLOAD_DIRECTORY = "DownloadDirectory";
    private final static String LAST_SEQUENCE_IDENTIFIER_FILE = "LastSequenceIdentifierFile";
    private final static String FILE_EXTENSION = "FileExtension";
    private final static String MAXIMUM_FILES_RETRIEVED = "MaximumFilesRetrieved";
    private final static String UPDATE_MODE = "UpdateMode";

    /**
     * Returns the raw type attribute. The factory compares it with its known types ignoring case,
     * so "FTP" and "ftp" select the same source.
     */
    public static String getInputSourceType(Element configElement)
    {
        String inputSourceType = configElement.getAttribute(TYPE);
        if ((null != inputSourceType) && (inputSourceType.length() <= 0))
        {
        }
        return inputSourceType;
    }

    /**
     * Throws ConfigurationException when the Location text is not a well-formed URL.
     */
    public static URL getInputSourceLocation(Element configElement) throws ConfigurationException
    {
        // The URL is built from the text of the Location child. A value such as "file:/data/in"
        // parses, while text with no scheme, such as "/data/in", raises MalformedURLException,
        // which is wrapped together with the offending text.
        String locationStr = Configuration.getText(Configuration.getElement(configElement, LOCATION));
        URL location = null;
        try
        {
            location = new URL(locationStr);
        }
        catch (MalformedURLException mue)
        {
            throw new ConfigurationException("InputSourceConfig.getInputSourceLocation() " + locationStr, mue);
        }
        return location;
    }

    public static String getInputSourceTarget(Element configElement)
    {
        // Target is child element text, unlike the attribute-based getters around it, so it is
        // placed inside the element rather than written on it.
        String inputSourceTarget = Configuration.getText(Configuration.getElement(configElement, TARGET));
        if ((null != inputSourceTarget) && (inputSourceTarget.length() <= 0))
        {
        }
        return inputSourceTarget;
    }

    public static String getInputSourceUsername(Element configElement)
    {
        // Username, password, working directory, timestamp method and job name all come back as an
        // empty string, not null, when their attribute is missing.
        String inputSourceUsername = configElement.getAttribute(USERNAME);
        if ((null != inputSourceUsername) && (inputSourceUsername.length() <= 0))
        {
        }
        return inputSourceUsername;
    }
    
    public static String getInputSourcePassword(Element configElement)
    {
        String inputSourcePassword = configElement.getAttribute(PASSWORD);
        if ((null != inputSourcePassword) && (inputSourcePassword.length() <= 0))
        {
        }
        return inputSourcePassword;
    }
    
    public static String getInputSourceWorkingDir(Element configElement)
    {
        String inputSourceWorkDir = configElement.getAttribute(WORK_DIR);
        if ((null != inputSourceWorkDir) && (inputSourceWorkDir.length() <= 0))
        {
        }
        return inputSourceWorkDir;
    }
    
    public static String getDownloadedDirectory(Element configElement)
    {
        return Configuration.getText(Configuration.getElement(configElement, DOWNLOAD_DIRECTORY));
    }
    
    public static String getLastSequenceIdentifier(Element configElement)
    {
        return Configuration.getText(Configuration.getElement(configElement, LAST_SEQUENCE_IDENTIFIER_FILE));
    }
    
    public static String getFileExtension(Element configElement)
    {
        return Configuration.getText(Configuration.getElement(configElement, FILE_EXTENSION));
    }
    
    public static int getMaximumFilesToRetrieved(Element configElement)
    {
    	// Integer.parseInt throws an unchecked NumberFormatException for text that is not a whole
    	// number, such as "ten" or " 3" with a leading space. It is not turned into a
    	// ConfigurationException, so it passes straight through configure.
    	return Integer.parseInt(Configuration.getText(Configuration.getElement(configElement, MAXIMUM_FILES_RETRIEVED)));
    }
    
    public static String getUpdateMode(Element configElement)
    {
        // Returned as written; the HTTP source compares it with FULL and INCREMENTAL ignoring
        // case.
        return Configuration.getText(Configuration.getElement(configElement, UPDATE_MODE));
    }
    
    public static String getInputSourceTimestampMethod(Element configElement)
    {
        String inputSourceTimestampMethod = configElement.getAttribute(TIMESTAMP_METHOD);
        if ((null != inputSourceTimestampMethod) && (inputSourceTimestampMethod.length() <= 0))
        {
        }
        return inputSourceTimestampMethod;
    }
    
    public static String getInputSourceJobName(Element configElement)
    {
    	String inputSourceJobName = configElement.getAttribute(JOB_NAME);
        if ((null != inputSourceJobName) && (inputSourceJobName.length() <= 0))
        {
        }
        return inputSourceJobName;
    }

}
