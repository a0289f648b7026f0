/*
 * Reads delimited text sources line by line and hands each non-empty line to a
 * DelimiteredDataBuilder as one record. For every file it makes a fresh MetaData copy with a new
 * id, validates the source name, asks the factory for a record parser tied to the shared builder,
 * and starts a new source on the builder before adding any line. One builder instance serves every
 * file read by this reader, and close completes it once reading is done.
 */
package au.com.obbetix.datafactory.reader;

import au.com.obbetix.datafactory.builder.IBuilder;
import au.com.obbetix.datafactory.builder.IDelimiteredDataBuilder;
import au.com.obbetix.datafactory.builder.impl.DelimiteredDataBuilder;
import au.com.obbetix.datafactory.common.DataSourcePropertiesReader;
import au.com.obbetix.datafactory.common.RecordIdGenerator;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.data.SourceTypeMetaData;
import au.com.obbetix.datafactory.dataimport.IBuildersFactory;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;
import au.com.obbetix.datafactory.parser.IRecordParser;
import au.com.obbetix.datafactory.parser.ParseFatalException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.util.List;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

/**
 * This is a delimited reader. Files sources are read by lines of text, and each line may contain multiple data fields, separated by delimiters.
 *
 */
public class DelimiteredDataReader implements IDataReader {
	private static final Logger LOG = Logger.getLogger(DelimiteredDataReader.class);
	private final IBuildersFactory factory;
	/**
	 * Built once in the constructor and reused for every source file; readData, close and
	 * getBuilder all act on this same instance.
	 */
	private final IDelimiteredDataBuilder builder;
	protected SourceProcessMonitor sourceProcessMonitor;
	

	/**
	 * Creates data reader instance
	 * 
	 * @param conf
	 *            Application Configuration
	 * @param factory
	 *            Factories provider
	 * @param sourceProcessMonitor 
	 * @param doPost
	 *            flag for post processing=on
	 * @throws Exception
	 */
	public DelimiteredDataReader(Configuration conf, IBuildersFactory factory, SourceProcessMonitor sourceProcessMonitor, boolean doPost) throws Exception {
		this.factory = factory;
		builder = new DelimiteredDataBuilder(conf, factory, sourceProcessMonitor, doPost);
		this.sourceProcessMonitor = sourceProcessMonitor;
	}

	@Override
	public void readData(List<File> sources, SourceTypeMetaData sourceMetaData) throws BadFileFormatException, IOException, Exception {
		// Process each source data file
		for (File source : sources) {
			BufferedReader reader = null;
			try {
				LOG.info("Start processing file: " + source.toString());
				// Each file gets its own MetaData derived from the source-type metadata and its
				// own record id, so records from different files stay apart.
				MetaData metaData = new MetaData(sourceMetaData);
				metaData.setId(RecordIdGenerator.nextId());
				DataSourcePropertiesReader.validateMetaDataSourceName(metaData, source);
				IRecordParser parser = factory.createRecordParser(source, metaData, sourceProcessMonitor, builder);
				// Must come before the first addRecord, since it binds this file's parser and
				// metadata to the builder.
				builder.startNewSource(parser, metaData);
				reader = new BufferedReader(new FileReader(source));

				String record;
				int lineCount=0;
				while ((record = reader.readLine()) != null) {
					lineCount++;
					try {
						if (record.length() != 0) { // just skip empty lines
							builder.addRecord(record);
						}
					} catch (ParseFatalException e) {
						// Logged records are cut to 120 characters plus "...", so a 200-character
						// line shows only its first 120 characters.
						LOG.error("Fatal error during record processing \nRecord is skipped, file:" + source.getName()+ "\nRecord: " + (record.length() > 120 ? record.substring(0, 120) + "..." : record), e);
						// The wrapping Exception is caught by the outer catch-all below, logged
						// again with the file path and rethrown, so no further files are read.
						throw new Exception("Process will be halted due to bad source. Hint - Check line "+(lineCount)+" in source file." + " Parser reported:"+ e.getMessage(), e); // Stops the reading process on Fatal exception									
					} catch (ParseException e) {
						// A plain ParseException only drops this record, and reading continues
						// with the next line.
						LOG.error("Error during record processing \nRecord is skipped, file:" + source.getName() + "\nRecord: " + (record.length() > 120 ? record.substring(0, 120) + "..." : record), e);
					}
				}
			} catch (ParseException e) {
				// Reached by a ParseException from the setup steps before the line loop; this file
				// is skipped and the next source is processed.
				String errorMessage = "Failed to process file: " + source.getAbsolutePath() + ". File skipped";
				LOG.error(errorMessage, e);
			} catch (Exception e) {
				String errorMessage = "Failed to process file: " + source.getAbsolutePath();
				LOG.error(errorMessage, e);
				throw e;
			}finally {
				// closeQuietly accepts the null reader left when setup fails before the file is
				// opened.
				IOUtils.closeQuietly(reader);
			}
		}
	}

	@Override
	public void close(boolean completeSource) throws Exception {
		// Delegates completion to the shared builder; call it once after all readData calls, with
		// completeSource passed through unchanged.
		builder.complete(completeSource);
	}

	@Override
	public IBuilder getBuilder() {
		return builder;
	}
}
