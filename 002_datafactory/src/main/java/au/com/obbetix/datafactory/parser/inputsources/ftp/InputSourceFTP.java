/*
 * Accepts every InputSourceIF call without doing anything: configure and open ignore their input,
 * getNumInputStreams returns 0, and the stream, name and file-name getters return null.
 */
package au.com.obbetix.datafactory.parser.inputsources.ftp;

import au.com.obbetix.datafactory.parser.exceptions.InputSourceException;
import au.com.obbetix.datafactory.parser.inputsources.InputSourceIF;

import java.io.InputStream;

import org.w3c.dom.Element;

public class InputSourceFTP implements InputSourceIF
{

    @Override
    public void open()
    {
    }

    @Override
    public void configure(Element configXMLElement)
    {
    }

    @Override
    public InputStream getInputStream(int index)
    {
        return null;
    }

    @Override
    public String getInputStreamName(int index)
    {
        return null;
    }

	@Override
	public int getNumInputStreams()
	{
		// With zero streams reported, a caller that loops from 0 up to this count never asks for a
		// stream, so the null from getInputStream is not reached that way.
		return 0;
	}

	/**
     * {@inheritDoc}
     * @see au.com.obbetix.datafactory.parser.inputsources.InputSourceIF#close()
     */
    @Override
    public void close()throws InputSourceException
    {

    }

	public void updateLatestSequenceInFile(int counter)throws InputSourceException 
	{
		//Nothing implemented
	}
	
	public String getFileNameForModification()
	{
		return null;	
	}
	
	public void sendEmailNotification(String hostServer, String sender, String subject, String recipient, String text) throws InputSourceException
	{
		//Nothing implemented
	}
}
