/*
 * Reads binary files as a stream of byte chunks without length prefixes, and passes each chunk to
 * one RawDataBuilderCustom shared by all files. When the parser made for a file is an
 * ICustomParser, it decides the size of every next chunk. Otherwise the file is cut into chunks of
 * MAX_RECORD_LENGTH bytes. Per-file setup, error handling and close follow the same pattern as
 * RawDataReader.
 */
package au.com.obbetix.datafactory.reader;

import au.com.obbetix.datafactory.builder.IBuilder;
import au.com.obbetix.datafactory.builder.IRawDataBuilder;
import au.com.obbetix.datafactory.builder.impl.RawDataBuilderCustom;
import au.com.obbetix.datafactory.common.DataSourcePropertiesReader;
import au.com.obbetix.datafactory.common.RecordIdGenerator;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.data.SourceTypeMetaData;
import au.com.obbetix.datafactory.dataimport.IBuildersFactory;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;
import au.com.obbetix.datafactory.parser.ICustomParser;
import au.com.obbetix.datafactory.parser.IRecordParser;

import java.text.ParseException;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

public class RawDataReaderCustom extends RawDataReader {

    private final static Logger LOG = Logger.getLogger(RawDataReaderCustom.class);

    /**
     * Builder used by every method here; the superclass constructor still builds and keeps its own
     * RawDataBuilder, which these methods do not refer to.
     */
    private final IRawDataBuilder builder;
    private final IBuildersFactory factory;

    public RawDataReaderCustom(Configuration conf, IBuildersFactory factory, SourceProcessMonitor sourceProcessMonitor, boolean doPost) throws Exception {
		super(conf, factory, sourceProcessMonitor, doPost);
		this.factory = factory;
		builder = new RawDataBuilderCustom(conf, factory, sourceProcessMonitor, doPost);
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
			DataInputStream in = null;
			try {
				MetaData metaData = new MetaData(sourceMetaData);
				metaData.setId(RecordIdGenerator.nextId());
				DataSourcePropertiesReader.validateMetaDataSourceName(metaData, source);
				IRecordParser parser = factory.createRecordParser(source, metaData, sourceProcessMonitor, builder);
				builder.startNewSource(parser, metaData);

				in = new DataInputStream(new FileInputStream(source));

				byte[] recBytes = null;
				int sizeForReading = 0;

				if (parser instanceof ICustomParser) {
					ICustomParser iCustParser = (ICustomParser)parser;
					do {
						// The parser is asked before every read, so the chunk size can change from
						// one record to the next. A size of 0 makes readBytes return null and ends
						// the file, while a negative size reads the rest of the file.
						sizeForReading = iCustParser.getNextByteArraySizeForReading();
						recBytes = readBytes(in, sizeForReading);
						if (recBytes!=null) {
							builder.addRecord(recBytes, recBytes.length);
						}
					} while (recBytes != null);
				} else {
					// Fixed 5120-byte chunks: a 12000-byte file gives 5120, 5120 and 1760 bytes,
					// and then null, which ends the loop.
					sizeForReading = RawDataReader.MAX_RECORD_LENGTH;
					do {
						recBytes = readBytes(in, sizeForReading);
						if (recBytes!=null) {
							builder.addRecord(recBytes, recBytes.length);
						}
					} while (recBytes != null);   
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

	/**
	 * Reads up to length bytes one at a time and returns exactly the bytes read, or null when none
	 * were read. Any IOException, including end of file, stops reading and keeps what was
	 * collected so far.
	 */
	private byte[] readBytes(DataInputStream in, long length) {
		ArrayList<Byte> byteArray = new ArrayList<Byte>();
		byte b = 0;

		while (length != 0) {
			try {
				b = in.readByte();

				byteArray.add(b);
				length--;
				// Clamping holds a negative length at -1 so it never reaches zero, and the loop
				// then runs until readByte fails at end of file. Starting from 3, the count goes
				// 2, 1, 0 and stops.
				length = length < -1 ? -1 : length;

			} catch(IOException nme) {
				break;
			}
		}

		int byteArraySize = byteArray.size();
		if (byteArraySize > 0) {
			byte[] retBytes = new byte[byteArraySize];
			int cc = 0;
			for (byte bb : byteArray) {
				retBytes[cc++] = bb;
			}
			return retBytes;
		}
		return null;
	}

}
