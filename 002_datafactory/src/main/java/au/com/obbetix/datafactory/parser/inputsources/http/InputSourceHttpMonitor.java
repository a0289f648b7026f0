/*
 * Downloads one or more files over HTTP into a local working directory and then serves them as
 * local file streams. configure reads the base URL, name stem, extension, directories, file limit
 * and update mode. open then builds each file name, fetches the file and records the saved copy in
 * inputFiles, which the index-based stream methods read. In FULL mode a single file named target
 * plus extension is fetched. In any other mode each name carries a sequence part built by
 * FileUtility from the stored last sequence and a counter, and updateLatestSequenceInFile writes
 * the sequence back only in INCREMENTAL mode. close releases all handed-out streams together.
 */
package au.com.obbetix.datafactory.parser.inputsources.http;

import au.com.obbetix.datafactory.mailsender.MailNotification;
import au.com.obbetix.datafactory.parser.exceptions.ConfigurationException;
import au.com.obbetix.datafactory.parser.exceptions.InputSourceException;
import au.com.obbetix.datafactory.parser.inputsources.InputSourceConfig;
import au.com.obbetix.datafactory.parser.inputsources.InputSourceIF;
import au.com.obbetix.datafactory.parser.util.FileUtility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class InputSourceHttpMonitor implements InputSourceIF 
{
	private final static Logger logger = Logger.getLogger(InputSourceHttpMonitor.class);
    private int maximumFilesRetrieved = 0;
    private URL location = null;
    private String target = "";
    private String workDirName = "";
    private String updateMode = "";
    
    private String downloadDirectory = null;
    private String lastSequenceIdentifierFile = null;
    private String fileExtension = null;
    private String fileNameForNotification = null;
    
    private File[] inputFiles = null;
    
    private LinkedList<InputStream> openInputStreams = new LinkedList<InputStream>();

	public void open() throws InputSourceException 
	{
		FileUtility utility = new FileUtility();
		// Worked example for INCREMENTAL mode with stored last sequence "5" and
		// maximumFilesRetrieved 3. sequenceIndex starts at 6 and numberOfFilesToDownload becomes
		// 8, so the loop runs for sequenceIndex 6, 7 and 8 with counter 1, 2 and 3, fetching three
		// files.
		int sequenceIndex = 1;
		int numberOfFilesToDownload = maximumFilesRetrieved;
		int fileIndex = 0;
		int counter = 1;
		
		try
		{
			String lastSequence = "0";
			
			if(InputSourceIF.FULL_UPDATE_MODE.equalsIgnoreCase(updateMode))
			{
				if (logger.isInfoEnabled())
				{
					logger.info("InputSourceHttpMonitor.open() running mode " + updateMode);
				}
				sequenceIndex = 1;
				numberOfFilesToDownload = 1;
			}
			else
			{
				lastSequence=utility.getLatestSequenceForFile(workDirName, lastSequenceIdentifierFile);
				// A stored sequence that is not a whole number makes parseInt throw
				// NumberFormatException. That is not an IOException, so it leaves open uncaught.
				sequenceIndex += Integer.parseInt(lastSequence);
				numberOfFilesToDownload = maximumFilesRetrieved + Integer.parseInt(lastSequence);
				
				if (logger.isInfoEnabled())
				{
					logger.info("InputSourceHttpMonitor.open() running mode " + updateMode);
					logger.info("InputSourceHttpMonitor.open() increment mode lastSequence downloaded " + lastSequence);
				}
			}
			
			// The array size equals the limit, not the number of downloads. In the example above
			// it has 8 slots and only the first 3 are filled; it is cut to the files downloaded
			// once the loop ends.
			inputFiles = new File[numberOfFilesToDownload];
			// A do-while runs at least once, so in FULL mode, where the limit is 1, exactly one
			// file is attempted.
			do
			{
				String fileToDownload;
				if(InputSourceIF.FULL_UPDATE_MODE.equalsIgnoreCase(updateMode))
				{
					fileToDownload = target + fileExtension;
				}
				else
				{
					// The counter goes to FileUtility rather than sequenceIndex, so it counts 1,
					// 2, 3 whatever the stored sequence is.
					fileToDownload = target + FileUtility.getLatestSequence(lastSequence, counter) + fileExtension;
				}
				
				if (logger.isInfoEnabled())
				{
					logger.info("InputSourceHttpMonitor.open() file to download " + fileToDownload);
				}
				
				// This is set before the download, so after a failed fetch it holds the name of
				// the file that failed rather than the last one saved.
				fileNameForNotification = fileToDownload;
				// The base URL and the file name are joined as plain text, so any slash between
				// them must already end the configured Location.
				URL loc = new URL(location.toString() + fileToDownload);
			    HttpURLConnection connection = (HttpURLConnection)loc.openConnection();
			    connection.connect();
			    // The streams and the connection are closed whether the copy ends or fails.
			    try (BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
			    		BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(workDirName + File.separator + downloadDirectory + File.separator + fileToDownload)))
			    {
			        int byteRead;		    
			        // Copies one byte at a time. Both streams are buffered, so most reads and
			        // writes touch memory rather than the network or disk.
			        while ((byteRead = in.read()) != -1) 
			        {
			        	out.write(byteRead);
			        }
			        out.flush();
			    }
			    finally
			    {
			    	connection.disconnect();
			    }
		        
		        String fullFilePath = workDirName + File.separator + downloadDirectory + File.separator + fileToDownload;
		        if (logger.isInfoEnabled())
				{
					logger.info("InputSourceHttpMonitor.open() file is downloaded in location " + fullFilePath);
				}
		        
		        // fileIndex advances only after a file is saved, so it always equals the number of
		        // files downloaded so far.
		        inputFiles[fileIndex]= new File(fullFilePath);
		        sequenceIndex++;
		        fileIndex++;
		        counter++;
			}while (sequenceIndex <= numberOfFilesToDownload);
			    
		}
	    catch (IOException e)
	    {
	    	// Any download failure, including a malformed URL, ends the loop here and is only
	    	// logged. open still returns normally with the files fetched before the failure.
	    	logger.warn("InputSourceHttpMonitor.open() IOException ", e);
	    }
		// Trims the array to the files actually saved, for example from 8 slots to 3 in the
		// example above. If the first fetch fails, the array becomes empty and getNumInputStreams
		// returns 0.
		inputFiles = Arrays.copyOf(inputFiles, fileIndex);
	}

	public void configure(Element configElement) throws ConfigurationException 
	{
		if (logger.isDebugEnabled())
        {
            logger.debug("InputSourceHttpMonitor.configure()");
        }
		
		location = InputSourceConfig.getInputSourceLocation(configElement);
		target = InputSourceConfig.getInputSourceTarget(configElement);
		workDirName = InputSourceConfig.getInputSourceWorkingDir(configElement);
		downloadDirectory = InputSourceConfig.getDownloadedDirectory(configElement);
		lastSequenceIdentifierFile = InputSourceConfig.getLastSequenceIdentifier(configElement);
		fileExtension = InputSourceConfig.getFileExtension(configElement);
		maximumFilesRetrieved = InputSourceConfig.getMaximumFilesToRetrieved(configElement);
		updateMode = InputSourceConfig.getUpdateMode(configElement);	
	}

	public InputStream getInputStream(int index)throws InputSourceException 
	{
		InputStream nextInputStream = null;
        try
        {
        	// After open trims the array, its entries are all non-null. An index at or past
        	// getNumInputStreams throws ArrayIndexOutOfBoundsException.
        	if(inputFiles[index] != null)
        	{
            	nextInputStream = new FileInputStream(inputFiles[index]);
            	openInputStreams.addLast(nextInputStream);
            }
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

	public int getNumInputStreams() 
	{
		return inputFiles.length;
	}
	
	public String getFileNameForModification()
	{
		return fileNameForNotification;
	}
	
	public void close() throws InputSourceException 
	{
		// Tries to close every tracked stream and reports the number of failures in one exception
		// afterwards.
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
	
	public void updateLatestSequenceInFile(int counter) throws InputSourceException
	{
		FileUtility utility = new FileUtility();
		// Any mode other than INCREMENTAL, including FULL, leaves the stored sequence unchanged.
		// The counter is passed to FileUtility as given.
		if(InputSourceIF.INCREMENTAL_UPDATE_MODE.equalsIgnoreCase(updateMode))
		{
			utility.updateLatestSequenceInFile(counter);
		}
	}
	
	public void sendEmailNotification(String hostServer, String sender, String subject, String recipient, String text) throws InputSourceException
	{
		MailNotification notification = new MailNotification(hostServer, sender, subject, recipient);
		// The message body is the last attempted file name, the caller's text and the base URL,
		// separated by single spaces.
		notification.sendEmailNotification(fileNameForNotification + " " + text + " " + location.toString());
	}
}
