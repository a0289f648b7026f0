/*
 * Reads the log4j configuration once at class load to find the file of the "proc" appender, then
 * lists, reads and searches that file and its same-prefixed siblings in the same directory.
 * prepareMessage builds one tab-separated line of "Key: value" fields from a SourceProcessMonitor.
 * getLogEntries and getLogSearchEntries parse lines of that shape back into a header row and value
 * rows. Every reader checks the shared static log4JLogFile, which stays null when the
 * configuration could not be read, and then returns null or an empty list.
 */
package au.com.obbetix.datafactory.common;

import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Formatter;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class LogUtils
{
	/**
	 * Same name as the appender whose File property the static block reads.
	 */
	private final static Logger processingLog = Logger.getLogger("proc");
	private static final Properties properties = new Properties();
	private static final String LOG_FILE_NAME_HEADER = "LogFileName";
	private static File log4JLogFile;
	
	static
	{
		try
		{
			// The resource is opened as a plain file through its URI, so a missing resource, one
			// packed inside a jar, or a missing log4j.appender.proc.File property throws here and
			// leaves log4JLogFile null.
			final URL resource = Thread.currentThread().getContextClassLoader().getResource("log4j.properties");
			try (final FileInputStream in = new FileInputStream(new File(resource.toURI())))
			{
				properties.load(in);
			}
			log4JLogFile = new File(properties.getProperty("log4j.appender.proc.File"));
			System.out.println("Log4J file:" + log4JLogFile);
		}
		catch (Exception e)
		{
			processingLog.info(e.getMessage() + ": Looks like you need to setup a log4j.properties file.");
		}
	}

	/**
	 * @return the log file configured for the "proc" appender or <code>null</code>
	 *         if it could not be determined.
	 */
	public static File getLog4JLogFile()
	{
		return log4JLogFile;
	}
	
	/**
	 * The method returns a list of log files.
	 * 
	 * @param ascending
	 *            <code>true</code> will give results ascending and
	 *            <code>false</code> will give results in descending order.
	 * @return sorted array of <code>File</code> objects or <code>null</code>
	 *         if no files have matched (e.g. when directory doesn't exist).
	 */
	public static File[] getLogFiles(final boolean ascending)
	{
		if (log4JLogFile != null)
		{
			// Matches every file whose name starts with the configured name, so for app.log it
			// also picks up app.log.1 and app.log.2; listFiles returns null if the directory
			// cannot be read.
			final File[] files = log4JLogFile.getAbsoluteFile().getParentFile().listFiles(new FileFilter()
			{
				@Override
				public boolean accept(final File pathname)
				{
					return StringUtils.startsWith(pathname.getName(), log4JLogFile.getName());
				}
			});
			
			if (files != null)
			{
				// Sorting is by plain string order, so app.log.10 comes before app.log.2.
				Arrays.sort(files, new Comparator<File>()
				{

					@Override
					public int compare(File f1, File f2)
					{
						if (ascending)
						{
							return f1.getName().compareTo(f2.getName());
						}
						return f2.getName().compareTo(f1.getName());
					}
				});
				
				return files;

			}
		}
		return null;
	}
	
	
	public static Logger getLoggerProc()
	{
		return processingLog;
	}
	
	
	public synchronized static String prepareMessage(long startTime, long finishTime, String confFileName, SourceProcessMonitor spm)
	{
		SimpleDateFormat df = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss.SSS (Z)" );
		// For example, a 3725000 ms run gives 3725 secs, printed unpadded as 1:2:5.
		long secs = (finishTime - startTime) / 1000;
		
		Formatter f = new Formatter();
		
		StringBuilder sb= new StringBuilder();
		
		// Any exception, such as a null part of the report, is logged, and the fields appended so
		// far are returned as a partial line.
		try 
		{
			sb.append("Config: ").append( spm.getSourceProcessReport().getSourcename() );
			sb.append("\t PostingTime: "). append( f.format("%1$d:%2$d:%3$d", secs / 3600,
				secs % 3600 / 60, secs % 3600 % 60).toString());
			sb.append("\t Status: "). append( spm.getStatus() );
			sb.append("\t State: "). append( spm.getState() );
			sb.append("\t StartTime: "). append(df.format( new Date(startTime)) );
			sb.append("\t EndTime: "). append(df.format( new Date(finishTime)) );
			
			spm.getSourceProcessReport().getMessage();
			sb.append("\t Repository: "). append(spm.getSourceProcessReport().getRepository().toString()); 
			
			String tMsg = spm.getSourceProcessReport().getStateDataTotal().getMessage();
			tMsg = ( tMsg == null ? "" : tMsg );
			// Newlines become commas and carriage returns spaces so the entry stays on one log
			// line, which the line-by-line readers below rely on.
			tMsg  = tMsg.replace('\n', ',').replace('\r', ' ');
			sb.append("\t Message: "). append(tMsg);
			sb.append("\t ProcessTime: "). append(spm.getSourceProcessReport().getStateDataTotal().getProcessTime());
			sb.append("\t RecsAdded: "). append(spm.getSourceProcessReport().getStateDataTotal().getRecordsAdded());
			sb.append("\t RecsDeleted: "). append(spm.getSourceProcessReport().getStateDataTotal().getRecordsDeleted());
			sb.append("\t Sources: "). append(spm.getSourceProcessReport().getStateDataTotal().getSourcesProcessed());
			
		}
		catch(Exception e) 
		{
			processingLog.error(e.getMessage(), e);
		}
		
		return sb.toString();
	}
	
	
	/**
	 * Returns the named file from the log directory as rows: row 0 holds the keys from the first
	 * line, then one row per line holds the text after the first colon of each tab-separated
	 * field.
	 */
	public static ArrayList<ArrayList<String>> getLogEntries(final String logFileToDisplay)
	{
		ArrayList<ArrayList<String>> logEntries = new ArrayList<ArrayList<String>>();
		if (log4JLogFile != null && logFileToDisplay != null)
		{
			final File logDirectory = log4JLogFile.getParentFile();
			final File displayLogFile = new File(logDirectory, logFileToDisplay);
			// A name such as ../x that resolves outside the log directory yields an empty result
			// instead of being read.
			if (!isInsideDirectory(logDirectory, displayLogFile))
			{
				return logEntries;
			}
			try (final BufferedReader rd = new BufferedReader(new FileReader(displayLogFile)))
			{
				String s = null;
				int line = 0;
				ArrayList<String> headerRecord = new ArrayList<String>();
				while ((s = rd.readLine()) != null)
				{
					ArrayList<String> record = new ArrayList<String>();
					int idx;
					// StringUtils.split merges adjacent tabs and drops empty fields; values keep
					// their leading space, e.g. " Status: ok" gives key " Status" and value " ok".
					String[] ss = StringUtils.split(s, "\t");
					for (int i = 0; i < ss.length; i++)
					{
						String entry = ss[i];
						idx = entry.indexOf(':');
						record.add(entry.substring(idx + 1));
						if (line == 0)
						{
							headerRecord.add(entry.substring(0, idx));
						}
					}
					if (line == 0)
					{
						logEntries.add(headerRecord);
					}
					logEntries.add(record);

					line++;
				}
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return logEntries;
	}
	
	
	/**
	 * Resolves both paths canonically, removing .. and symbolic links, then compares path
	 * elements, so a sibling such as logs2 does not count as inside logs; a null directory means
	 * the working directory.
	 */
	private static boolean isInsideDirectory(final File directory, final File file)
	{
		try
		{
			final File base = (directory == null ? new File("") : directory).getCanonicalFile();
			final File target = file.getCanonicalFile();
			return target.toPath().startsWith(base.toPath());
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// Any resolution failure counts as outside.
			return false;
		}
	}
	
	
	/**
	 * Scans every matching log file in ascending name order and keeps lines whose first field
	 * value, trimmed, equals searchText ignoring case. Each kept row starts with the bare file
	 * name. One header row, the first kept line's keys with LogFileName in front, is added before
	 * the first kept row.
	 */
	public static ArrayList<ArrayList<String>> getLogSearchEntries(final String searchText)
	{
		Boolean addRecord = false;
		Boolean addFileName = true;
		Boolean addHeader = true;
		ArrayList<ArrayList<String>> logEntries = new ArrayList<ArrayList<String>>();
		//get all the log files
		final File[] logFiles = getLogFiles(true);
		if (logFiles == null)
		{
			return logEntries;
		}
		//loop through the log files and process them
		for (final File logFile : logFiles)
		{
			// Reset per line as well, at the end of the loop, so the file name lands only in the
			// first column.
			addFileName = true;
			final String logFileName = logFile.getAbsolutePath();
			final String logFileNameOnly = logFile.getName();
			if (log4JLogFile != null && logFileName != null)
			{
				final File displayLogFile = new File(logFileName);
				// An unreadable file is skipped after printing its stack trace, and the scan
				// continues with the next file.
				try (final BufferedReader rd = new BufferedReader(new FileReader(displayLogFile)))
				{
					String s = null;
					while ((s = rd.readLine()) != null)
					{
						addRecord = false;
						ArrayList<String> headerRecord = new ArrayList<String>();
						ArrayList<String> record = new ArrayList<String>();
						int idx;
						String[] ss = StringUtils.split(s, "\t");
						for (int i = 0; i < ss.length; i++)
						{
							String entry = ss[i];
							idx = entry.indexOf(':');
							String header = entry.substring(0, idx);
							String recordValue = entry.substring(idx + 1);
							if( i == 0 ){
								if( StringUtils.trim(recordValue).equalsIgnoreCase(searchText) ){
									addRecord = true;
								}else{
									addRecord = false;
								}
							}
							if( addHeader ){
								if( addFileName ){
									headerRecord.add(LOG_FILE_NAME_HEADER);
								}
								headerRecord.add(header);
							}
							if( addFileName ){
								record.add(logFileNameOnly);
								addFileName = false;
							}
							record.add(recordValue);
						}
						if (addRecord)
						{
							if( addHeader ){
								logEntries.add(headerRecord);
								addHeader = false;
							}
							logEntries.add(record);

						}
						addFileName = true;
					}
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return logEntries;
	}
	
}
