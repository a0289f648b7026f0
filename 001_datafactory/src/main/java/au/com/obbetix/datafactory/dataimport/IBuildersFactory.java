package au.com.obbetix.datafactory.dataimport;

import au.com.obbetix.datafactory.builder.IBuilder;
import au.com.obbetix.datafactory.common.RepositoryType;
import au.com.obbetix.datafactory.data.BaseAbstractDataRecord;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;
import au.com.obbetix.datafactory.parser.IRecordParser;
import au.com.obbetix.datafactory.parser.SourceFormatType;
import au.com.obbetix.datafactory.reader.IDataReader;

import java.io.File;

import org.apache.commons.configuration.Configuration;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * One implementation per data source, giving its names, repository, file format, location and
 * per-file parser and reader.
 */
public interface IBuildersFactory {

	/**
	 * @param repositoryType
	 * @throws Exception
	 */
	public void init(RepositoryType repositoryType, final Configuration sourceConf, boolean isUpdateMode)
			throws Exception;

	/**
	 * Create and return an instance (prototype) for this Datasource,
	 * subsequents call should inject a new bean with the new state
	 * 
	 * @param file
	 *            The raw file to parse
	 * @param metaData
	 *            Wrapper to collect and store metadaata obtained on the fly
	 * @param sourceProcessMonitor
	 *            This is to stores some metadata per process and handles the
	 *            ouccurance of failures
	 * @param dataBuilder
	 *            The builder for the data source
	 * @return
	 */
	public IRecordParser createRecordParser(File file, MetaData metaData,
			SourceProcessMonitor sourceProcessMonitor, IBuilder dataBuilder) throws Exception;

	/**
	 * Instantiate a new dataReader for this datasouurce
	 * 
	 * @param sourceConfig
	 * @param isUpdateMode
	 * @return
	 */
	public IDataReader createDataReader(Configuration sourceConfig,
			SourceProcessMonitor sourceProcessMonitor, boolean isUpdateMode) throws Exception;

	/**
	 * Returns the datsource name
	 * 
	 * @return
	 */
	public String getSourceType();

	/**
	 * Returns the Repository type of this datsource.
	 * 
	 * @return
	 */
	public RepositoryType getRepositoryType();

	/**
	 * Returns the format type of the source files.
	 * 
	 * @return
	 */
	public SourceFormatType getSourceFileFormatType();

	/**
	 * Returns a Spring context built from XML on the classpath.
	 */
	public ClassPathXmlApplicationContext loadSpringContext();

	/**
	 * return prototype of a data object
	 * 
	 * @param objectTypeName
	 * @return
	 * @throws Exception
	 */
	public BaseAbstractDataRecord getObjectType(String objectTypeName) throws Exception;

	/**
	 * The location of the source
	 * 
	 * @return
	 */
	public String getSourceLocation();

	/**
	 * The URL of the storage the data source updates
	 * 
	 * @return
	 */
	public String getStorageEndUrl();

	/**
	 * The global data source type
	 * 
	 * @return
	 */
	public String getDataSourceType();
}
