package au.com.obbetix.datafactory.reader;

import au.com.obbetix.datafactory.builder.IBuilder;
import au.com.obbetix.datafactory.builder.ICSVDataBuilder;
import au.com.obbetix.datafactory.builder.impl.CSVDataBuilder;
import au.com.obbetix.datafactory.common.ApplicationPropertiesReader;
import au.com.obbetix.datafactory.common.CSVReader;
import au.com.obbetix.datafactory.common.DataSourcePropertiesReader;
import au.com.obbetix.datafactory.common.RecordIdGenerator;
import au.com.obbetix.datafactory.common.Utils;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.data.SourceTypeMetaData;
import au.com.obbetix.datafactory.dataexport.AccessDBDataExporter;
import au.com.obbetix.datafactory.dataimport.IBuildersFactory;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;
import au.com.obbetix.datafactory.parser.CSVRecordParser;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.util.List;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Reads the CSV(comma separated values) file.
 */
public class CSVDataReader implements IDataReader {
	private static final Logger LOG = Logger.getLogger(CSVDataReader.class);
	private final IBuildersFactory factory;
	private final ICSVDataBuilder builder;
	protected SourceProcessMonitor sourceProcessMonitor;

	/**
	 * Contructs the CSV Reader.
	 * 
	 * @param conf configuration object
	 * @param factory builders factory
	 * @param sourceProcessMonitor source process monitor
	 * @param doPost passed on to the builder
	 * @throws Exception file io exception
	 */
	public CSVDataReader(final Configuration conf, final IBuildersFactory factory,
			final SourceProcessMonitor sourceProcessMonitor, final boolean doPost) throws Exception {
		this.factory = factory;
		this.builder = new CSVDataBuilder(conf, factory, sourceProcessMonitor, doPost);
		this.sourceProcessMonitor = sourceProcessMonitor;
		// Extraction runs at construction, so a failed extract stops the reader from being
		// created.
		this.extractMdbFile(conf, factory);
	}

	String encoding = "UTF-8";

	/**
	 * extracts the configured MDB file into the data source sub directory (not on linux or unix).
	 */
	private void extractMdbFile(Configuration conf, IBuildersFactory buildersFactory) throws Exception{
		String sourceMDB = DataSourcePropertiesReader.getMDBFilesToExtract(conf);
		if (sourceMDB != null) {
			String[] holders = Utils.getPlaceHolders(sourceMDB, '{', '}');
			for (int i = 0 ; i < holders.length; i++) {
				sourceMDB = StringUtils.replace(sourceMDB, '{' + holders[i] + '}', ApplicationPropertiesReader.getDataSourceDir(holders[i]).getAbsolutePath());
			}
			File extractTo = DataSourcePropertiesReader.getDataSourceSubDirectory(conf, buildersFactory);
			if(!ApplicationPropertiesReader.getUserOperatingSystem().equals("linux") && !ApplicationPropertiesReader.getUserOperatingSystem().equals("unix")){
				try {
					new AccessDBDataExporter().extract(new File(sourceMDB), extractTo, true, null);
				} catch (Exception e) {
					LOG.error("Error occured extracting MDB:", e);
					throw e;
				}
			}
		}
	}

	/**
	 * reads and imports the CSV file with the given meta data.
	 */
	@Override
  public void readData(List<File> sources, final SourceTypeMetaData sourceMetaData) throws BadFileFormatException, IOException, Exception {
		for(File file: sources){
			CSVReader csvReader = null;
			try {
				// meta data is copied as it's a common object for all the sources types
				MetaData metaData = new MetaData(sourceMetaData);
				metaData.setId(RecordIdGenerator.nextId());
				DataSourcePropertiesReader.validateMetaDataSourceName(metaData, file);
				CSVRecordParser parser = (CSVRecordParser) factory.createRecordParser(file, metaData, sourceProcessMonitor, builder);
				builder.startNewSource(parser, metaData);
				csvReader = new CSVReader(new FileReader(file));
				String[] vals;
				// The first CSV line is always taken as the header row and never passed to the
				// builder as data.
				vals = csvReader.readNext();
				parser.setHeaders(vals);
				while ((vals = csvReader.readNext()) != null) {
					builder.addRecord(vals);
				}
				csvReader.close();
			}catch (ParseException e) {
				String errorMessage = "Failed to process file: " + file.getAbsolutePath() + ". File skipped";
				LOG.error(errorMessage, e);
			} catch (Exception e) {
				String errorMessage = "Failed to process file: " + file.getAbsolutePath();
				LOG.error(errorMessage, e);
				throw e;
			} finally {
				if (csvReader != null) {
					csvReader.close();
				}
			}
		}
	}

	/**
	 * prints the first column of each line of a CSV file.
	 * @param args args
	 * @throws Exception e
	 */
	public static void main(final String[] args) throws Exception {
		File f = new File("C:\\Temp\\mdb-test1\\pcvcodes\\ECONOVAN");
		CSVReader csvReader = new CSVReader(new FileReader(f));
		String[] vals = null;
		while ((vals = csvReader.readNext()) != null) {
			System.out.println(vals[0]);
		}
	}

	/* (non-Javadoc)
	 * @see au.com.obbetix.datafactory.reader.IDataReader#close(boolean)
	 */
	@Override
  public void close(boolean completeSource) throws Exception {
		builder.complete(completeSource);
	}

	/**
	 * @return the builder
	 */
	@Override
  public IBuilder getBuilder() {
		return builder;
	}

}
