/*
 * Reads files through a random-access BinaryFile and lets an IIndexedParser produce ready-made
 * data records, which go to one RawIndexedDataBuilder shared by all files. For each file a new
 * MetaData with a fresh id is made, the factory builds a parser, and the builder starts a new
 * source. The parser is then initialised on the file and may return a header record. After that it
 * is asked for records until it returns null. Failure handling and close follow RawDataReader.
 */
package au.com.obbetix.datafactory.reader;

import au.com.obbetix.datafactory.builder.IBuilder;
import au.com.obbetix.datafactory.builder.IIndexedDataBuilder;
import au.com.obbetix.datafactory.builder.impl.RawIndexedDataBuilder;
import au.com.obbetix.datafactory.common.DataSourcePropertiesReader;
import au.com.obbetix.datafactory.common.RecordIdGenerator;
import au.com.obbetix.datafactory.data.IDataRecord;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.data.SourceTypeMetaData;
import au.com.obbetix.datafactory.dataimport.IBuildersFactory;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;
import au.com.obbetix.datafactory.parser.IIndexedParser;
import au.com.obbetix.datafactory.parser.IRecordParser;

import java.text.ParseException;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.configuration.Configuration;
import org.apache.log4j.Logger;

public class RawDataReaderIndexed extends RawDataReader {

    private final static Logger LOG = Logger.getLogger(RawDataReaderIndexed.class);

    /**
     * Builder used by this class's methods; the superclass builds a separate RawDataBuilder that
     * these methods do not refer to.
     */
    private final IIndexedDataBuilder builder;
    private final IBuildersFactory factory;

    public RawDataReaderIndexed(Configuration conf, IBuildersFactory factory, SourceProcessMonitor sourceProcessMonitor, boolean doPost) throws Exception {
		super(conf, factory, sourceProcessMonitor, doPost);
		this.factory = factory;
		builder = new RawIndexedDataBuilder(conf, factory, sourceProcessMonitor, doPost);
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
			// The file is opened outside the try, so a failure to open it propagates directly
			// without the log message below.
			RandomAccessFile raf = new RandomAccessFile(source, "r");
			BinaryFile bf = new BinaryFile(raf);
			try {
				MetaData metaData = new MetaData(sourceMetaData);
				metaData.setId(RecordIdGenerator.nextId());
				DataSourcePropertiesReader.validateMetaDataSourceName(metaData, source);
				IRecordParser parser = factory.createRecordParser(source, metaData, sourceProcessMonitor, builder);
				builder.startNewSource(parser, metaData);
				// The check runs after startNewSource, so the builder already has the source
				// started when this configuration error is thrown. It reaches the general catch
				// and stops the remaining files.
				if (!(parser instanceof IIndexedParser)) {
					throw new Exception(String.format("Configuration error. Parser %s not accepted.", parser));
				}
				IIndexedParser iIndexedParser = (IIndexedParser)parser;

				// init must run before getNextRecord; its result is added first only when it is a
				// data record, and anything else is ignored.
				Object header = iIndexedParser.init(bf);
				if ((header != null) && (header instanceof IDataRecord)) {
					builder.addRecord((IDataRecord)header);
				}

				IDataRecord record;
				while ((record = iIndexedParser.getNextRecord()) != null) {
					builder.addRecord(record);
				}

			} catch (ParseException e) {
				String errorMessage = "Failed to process file: " + source.getAbsolutePath() + ". File skipped";
				LOG.error(errorMessage, e);
			} catch (Exception e) {
				String errorMessage = "Failed to process file: " + source.getAbsolutePath();
				LOG.error(errorMessage, e);
				throw e;
			} finally {
				// Errors from closing are swallowed, so an exception already thrown from the try
				// is the one that leaves the method.
				try {raf.close();} catch(Exception e) {}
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

	private byte[] readBytes(DataInputStream in, long length) {
		ArrayList<Byte> byteArray = new ArrayList<Byte>();
		byte b = 0;

		while (length != 0) {
			try {
				b = in.readByte();

				byteArray.add(b);
				length--;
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
