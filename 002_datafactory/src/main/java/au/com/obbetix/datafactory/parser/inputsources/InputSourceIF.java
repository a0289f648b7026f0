package au.com.obbetix.datafactory.parser.inputsources;

import au.com.obbetix.datafactory.parser.configuration.ConfigurableIF;
import au.com.obbetix.datafactory.parser.exceptions.InputSourceException;

import java.io.InputStream;

public interface InputSourceIF extends ConfigurableIF
{
	
	/**
	 * These values are compared case-insensitively against the UpdateMode setting. FULL fetches
	 * one file, and INCREMENTAL continues from the stored sequence.
	 */
	public final static String FULL_UPDATE_MODE = "FULL";
	public final static String INCREMENTAL_UPDATE_MODE = "INCREMENTAL";
	
	/**
	 * Opens an input stream to read chunks of data from the configured source
	 * @throws InputSourceException If unable to open a stream for reading
	 * data from the source
	 */
	public void open() throws InputSourceException;

	/**
	 * Gets the input stream at the given index
	 * @return the input stream at the given index
	 * @throws InputSourceException
	 */
	public InputStream getInputStream(int index) throws InputSourceException;

	/**
	 * Valid indexes run from 0 to getNumInputStreams() minus 1, once open() has run.
	 */
	public String getInputStreamName(int index);
	
	public int getNumInputStreams();

	/**
	 * Closes open input stream(s)
	 * @throws InputSourceException If unable to close all open input streams
	 */
	public void close() throws InputSourceException;
	
	public void updateLatestSequenceInFile(int counter) throws InputSourceException;
	
	public void sendEmailNotification(String hostServer, String sender, String subject, String recipient, String text) throws InputSourceException;
	
	public String getFileNameForModification();

}
