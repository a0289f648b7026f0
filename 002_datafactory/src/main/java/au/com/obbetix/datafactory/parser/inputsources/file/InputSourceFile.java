/*
 * Reads a single local file whose directory and name come from configuration. configure stores the
 * Location URL and the Target name, and open joins them into one file path. getInputStream then
 * opens that file and records the stream so close can release every stream it handed out.
 * configure must run before open, and open before any stream method, because location and
 * inputFiles start as null. Sequence tracking and notifications do nothing here, and
 * getFileNameForModification returns null.
 */
package au.com.obbetix.datafactory.parser.inputsources.file;

import au.com.obbetix.datafactory.parser.exceptions.ConfigurationException;
import au.com.obbetix.datafactory.parser.exceptions.InputSourceException;
import au.com.obbetix.datafactory.parser.inputsources.InputSourceConfig;
import au.com.obbetix.datafactory.parser.inputsources.InputSourceIF;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class InputSourceFile implements InputSourceIF
{
    private final static Logger logger = Logger.getLogger(InputSourceFile.class);
    private String target = "";
    private URL location = null;
    private String fullFilePath;
    private File[] inputFiles = null;
    /**
     * Every stream returned by getInputStream is appended here, so close can release it even if
     * the caller drops its reference.
     */
    private LinkedList<InputStream> openInputStreams = new LinkedList<InputStream>();

    /**
     * {@inheritDoc}
     * @see au.com.obbetix.datafactory.parser.inputsources.InputSourceIF#open()
     */
    @Override
    public void open() throws InputSourceException
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("InputSourceFile.open()");
        }

        // Only the path part of the URL is used; for "file:/data/in" this is "/data/in".
        File locationDir = new File(location.getPath());

        // A missing or non-directory location is only logged. open still goes on, and the failure
        // surfaces later when getInputStream cannot open the file.
        if(!locationDir.isDirectory())
        {
            logger.error("Location is NOT a valid directory : " + location);
        }
        else
        {
        	if (logger.isDebugEnabled())
            {
                logger.debug("Location is a valid directory : " + location);
            }
        }

        // There is exactly one input per open, so getNumInputStreams returns 1 afterwards.
        inputFiles = new File[1];
        // The separator is always "/", so Location "file:/data/in" with Target "feed.csv" gives
        // "/data/in/feed.csv".
        fullFilePath = location.getPath() + "/" + target;
		inputFiles[0] = new File(fullFilePath);
    }

    /**
     * {@inheritDoc}
     * Create a new InputStream
     * @throws InputSourceException
     */
    @Override
    public InputStream getInputStream(int index) throws InputSourceException
    {
    	InputStream nextInputStream = null;
        try
        {
            // Any index other than 0 throws ArrayIndexOutOfBoundsException. A missing file is
            // reported as InputSourceException with the FileNotFoundException as its cause.
            nextInputStream = new FileInputStream(inputFiles[index]);
            openInputStreams.addLast(nextInputStream);
        }
        catch (FileNotFoundException e)
        {
            logger.error("InputSourceFile.getInputStream() FileNotFoundException", e);
			throw new InputSourceException("InputSourceFile.getInputStream() FileNotFoundException", e);
        }
        return nextInputStream;
    }

	public String getInputStreamName(int index)
	{
		return inputFiles[index].getName();
	}

    /**
     * {@inheritDoc}
	 * @see au.com.obbetix.datafactory.parser.configuration.ConfigurableIF#configure(org.w3c.dom.Element)
     */
    @Override
	public void configure(Element configElement) throws ConfigurationException
    {
	    if (logger.isDebugEnabled())
        {
            logger.debug("InputSourceFile.configure()");
        }

	    // A malformed URL fails the configuration with a ConfigurationException.
	    location = InputSourceConfig.getInputSourceLocation(configElement);
		target = InputSourceConfig.getInputSourceTarget(configElement);
    }

    /**
     * Holds the path built by the last open, and null before open.
     */
    public String getFilePath()
    {
    	return fullFilePath;
    }

    @Override
    public int getNumInputStreams()
    {
    	return inputFiles.length;
    }

    /**
     * {@inheritDoc}
     * @see au.com.obbetix.datafactory.parser.inputsources.InputSourceIF#close()
     */
    @Override
    public void close() throws InputSourceException
    {
        // Each recorded stream gets a close attempt. Failures are only counted, so one bad stream
        // does not stop the rest from closing, and a single exception reports the count at the
        // end.
        Iterator<InputStream> itor = openInputStreams.iterator();
        InputStream is = null;
        int countFailedToClose = 0;

        while (itor.hasNext())
        {
            is = itor.next();
            try
            {
                is.close();
            }
            catch (IOException ioe)
            {
                countFailedToClose++;
            }
        }

        if (countFailedToClose > 0)
        {
            throw new InputSourceException("InputSourceFile.close() : Failed to close " + countFailedToClose + " input streams");
        }
    }

    /**
     * {@inheritDoc}
     * @see au.com.obbetix.datafactory.parser.inputsources.InputSourceIF#updateLatestSequenceInFile(int)
     */
	public void updateLatestSequenceInFile(int counter) throws InputSourceException 
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("InputSourceFile.updateLatestSequenceInFile() : method is not implemented");
		}
		
	}
	
	public String getFileNameForModification()
	{
		return null;	
	}	
	
	public void sendEmailNotification(String hostServer, String sender, String subject, String recipient, String text) throws InputSourceException
	{
		// not implemented for file input sources
	}
}
