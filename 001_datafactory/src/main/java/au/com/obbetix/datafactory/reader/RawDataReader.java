/*
 * Reads binary files of records that each begin with a two-byte prefix, and hands every record,
 * prefix included, to one RawDataBuilder shared by all files. For each file a new MetaData with a
 * fresh id is made, and the factory builds a parser for it. The builder then starts a new source
 * before any record is added. Each record's length comes either from its prefix or from the
 * configured fixed length. close completes the builder once reading is done.
 */
package au.com.obbetix.datafactory.reader;

import au.com.obbetix.datafactory.builder.IBuilder;
import au.com.obbetix.datafactory.builder.IRawDataBuilder;
import au.com.obbetix.datafactory.builder.impl.RawDataBuilder;
import au.com.obbetix.datafactory.common.DataSourcePropertiesReader;
import au.com.obbetix.datafactory.common.RecordIdGenerator;
import au.com.obbetix.datafactory.common.Utils;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.data.SourceTypeMetaData;
import au.com.obbetix.datafactory.dataimport.IBuildersFactory;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;
import au.com.obbetix.datafactory.parser.IRecordParser;

import java.text.ParseException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

public class RawDataReader implements IDataReader {

	private final static Logger LOG = Logger.getLogger(RawDataReader.class);

	/**
	 * Largest record body, not counting the prefix; the read buffer is two bytes longer to hold
	 * both.
	 */
	public final static int MAX_RECORD_LENGTH = 5120;

	private final IBuildersFactory factory;
	/**
	 * Configured record length including the prefix; zero means each record's length is read from
	 * its own prefix.
	 */
	private final int defaultRecordLength;
	private final IRawDataBuilder builder;
	protected SourceProcessMonitor sourceProcessMonitor;

	public RawDataReader(Configuration conf, IBuildersFactory factory, SourceProcessMonitor sourceProcessMonitor, boolean doPost) throws Exception {
		this.factory = factory;
		defaultRecordLength = DataSourcePropertiesReader.getRecordLength(conf);
		builder = new RawDataBuilder(conf, factory, sourceProcessMonitor, doPost);
		this.sourceProcessMonitor = sourceProcessMonitor;
	}

	/* (non-Javadoc)
	 * @see au.com.obbetix.datafactory.reader.IDataReader#readData(java.util.List, au.com.obbetix.datafactory.data.SourceTypeMetaData)
	 */
	@Override
	public void readData(List<File> sources, SourceTypeMetaData sourceMetaData) throws BadFileFormatException, IOException, Exception {
		if (sources.size() == 0) {
			return;
		}
		for (File source : sources) {
			BufferedInputStream in = null;
			try {
				MetaData metaData = new MetaData(sourceMetaData);
				metaData.setId(RecordIdGenerator.nextId());
				DataSourcePropertiesReader.validateMetaDataSourceName(metaData, source);
				IRecordParser parser = factory.createRecordParser(source, metaData, sourceProcessMonitor, builder);
				builder.startNewSource(parser, metaData);

				in = new BufferedInputStream(new FileInputStream(source));

				long cursor = 0;
				byte[] buff = new byte[MAX_RECORD_LENGTH + 2];
				int length = 0;

				// The loop stops quietly when fewer than two bytes remain, either at end of file
				// or on one stray trailing byte.
				while (in.read(buff, 0, 2) == 2) {
					cursor += 2;

					if (defaultRecordLength == 0) {
						length = Utils.arr2short(buff, 0);
					} else {
						// The configured length counts the prefix: 100 leaves a 98-byte body,
						// while 1 gives -1 and is rejected below.
						length = defaultRecordLength - 2;
					}

					if (length > MAX_RECORD_LENGTH || length < 0) {
						throw new BadFileFormatException("Unsupported record length: " + length);
					}

					if (in.read(buff, 2, length) != length) {
						// cursor + length is the offset where this short record should have ended.
						throw new BadFileFormatException("File format is incorrect starting from position " + (cursor + length));
					}
					cursor += length;

					// Prefix and body go together as length + 2 bytes, e.g. 100 for a 98-byte
					// body; the same buffer is reused for every record.
					builder.addRecord(buff, length + 2);
				}

			} catch (ParseException e) {
				String errorMessage = "Failed to process file: " + source.getAbsolutePath() + ". File skipped";
				LOG.error(errorMessage, e);
			} catch (Exception e) {
				String errorMessage = "Failed to process file: " + source.getAbsolutePath();
				LOG.error(errorMessage, e);
				throw e;
			} finally {
				IOUtils.closeQuietly(in);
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
