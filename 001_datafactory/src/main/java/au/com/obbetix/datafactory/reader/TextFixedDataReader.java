/*
 * Reads text files line by line and passes each line with its length to one TextFixedDataBuilder
 * shared by all files. For each file a new MetaData with a fresh id is made, the factory builds a
 * parser, and the builder starts a new source before any line is added. With strict record length
 * on, a line of the wrong length raises BadFileFormatException; otherwise lines of any length
 * pass. close completes the builder after reading.
 */
package au.com.obbetix.datafactory.reader;

import au.com.obbetix.datafactory.builder.IBuilder;
import au.com.obbetix.datafactory.builder.ITextFixedDataBuilder;
import au.com.obbetix.datafactory.builder.impl.TextFixedDataBuilder;
import au.com.obbetix.datafactory.common.DataSourcePropertiesReader;
import au.com.obbetix.datafactory.common.RecordIdGenerator;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.data.SourceTypeMetaData;
import au.com.obbetix.datafactory.dataimport.IBuildersFactory;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;
import au.com.obbetix.datafactory.parser.IRecordParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.util.List;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

public class TextFixedDataReader implements IDataReader {

	private final static Logger LOG = Logger.getLogger(TextFixedDataReader.class);

	private final IBuildersFactory factory;
	/**
	 * Expected line length in characters, checked only when recordLengthStrict is set.
	 */
	private final int recordLength;
	private final ITextFixedDataBuilder builder;
	protected SourceProcessMonitor sourceProcessMonitor;
	private boolean recordLengthStrict;

	public TextFixedDataReader(Configuration conf, IBuildersFactory factory, SourceProcessMonitor sourceProcessMonitor, boolean doPost) throws Exception {
		this.factory = factory;
		this.recordLength = DataSourcePropertiesReader.getRecordLength(conf);
		this.recordLengthStrict = DataSourcePropertiesReader.isRecordLengthStrict(conf);
		builder = new TextFixedDataBuilder(conf, factory, sourceProcessMonitor, doPost);
		this.sourceProcessMonitor = sourceProcessMonitor;
	}

	/* (non-Javadoc)
	 * @see au.com.obbetix.datafactory.reader.IDataReader#readData(java.util.List, au.com.obbetix.datafactory.data.SourceTypeMetaData)
	 */
	@Override
	public void readData(List<File> sources, SourceTypeMetaData sourceMetaData) throws BadFileFormatException, IOException, Exception {

		// An empty list simply runs no iterations.
		for (File source : sources) {
			BufferedReader reader = null;
			try {
				MetaData metaData = new MetaData(sourceMetaData);
				metaData.setId(RecordIdGenerator.nextId());
				DataSourcePropertiesReader.validateMetaDataSourceName(metaData, source);
				IRecordParser parser = factory.createRecordParser(source, metaData, sourceProcessMonitor, builder);
				builder.startNewSource(parser, metaData);

				// FileReader decodes with the platform default charset, and readLine drops line
				// terminators, so the length compared below excludes them.
				reader = new BufferedReader(new FileReader(source));
				String record;
				while ((record = reader.readLine()) != null) {
					try {
						int realRecordLength = record.length();
						// Example: with recordLength 80 in strict mode, a 79-character line fails
						// this check.
						if (recordLengthStrict && (realRecordLength != recordLength)) {
							throw new BadFileFormatException("File format is incorrect for record: " + record);
						}
						builder.addRecord(record, realRecordLength);
					} catch (ParseException e) {
						LOG.error("Error during record processing, Record is skipped, file:" + source.getName());
					}
				}
			} catch (ParseException e) {
				String errorMessage = "Failed to process file: " + source.getAbsolutePath() + ". File skipped";
				LOG.error(errorMessage, e);
			} catch (Exception e) {
				// Other failures are logged and rethrown, so later files in the list are not read.
				String errorMessage = "Failed to process file: " + source.getAbsolutePath();
				LOG.error(errorMessage, e);
				throw e;
			} finally {
				IOUtils.closeQuietly(reader);
			}
		}
	}

	/* (non-Javadoc)
	 * @see au.com.obbetix.datafactory.reader.IDataReader#close(boolean)
	 */
	@Override
	public void close(boolean completeSource) throws Exception {
		builder.complete(completeSource);
	}

	@Override
	public IBuilder getBuilder() {
		return builder;
	}
}
