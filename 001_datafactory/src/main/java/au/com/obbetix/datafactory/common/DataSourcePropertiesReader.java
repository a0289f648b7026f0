/*
 * Loads a data feed's XML configuration and reads individual feed settings from it through static
 * helpers. The readDataSourceConfig overloads turn a data-config resource name or a File into a
 * URL, load it into an XMLConfiguration and then switch that configuration to XPath keys. Every
 * other method takes the returned Configuration and reads one or a few keys, applying defaults,
 * trimming, or combining values into file names, wildcard patterns and regular expressions.
 * Directory and aux-data helpers join these values with the data source directory from
 * ApplicationPropertiesReader to build File paths and list matching files. readMetaData fills a
 * SourceTypeMetaData from the configuration, and validateMetaDataSourceName later completes a
 * MetaData once the actual source file is known.
 */
package au.com.obbetix.datafactory.common;

import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.data.SourceTypeMetaData;
import au.com.obbetix.datafactory.dataimport.IBuildersFactory;

import java.io.File;
import java.io.FileFilter;
import java.io.StringWriter;
import java.net.URL;
import java.util.Date;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.configuration.tree.xpath.XPathExpressionEngine;
import org.apache.commons.io.IOCase;
import org.apache.commons.io.filefilter.RegexFileFilter;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Stateless holder of key constants and static readers; callers pass the Configuration produced by
 * readDataSourceConfig into every getter, because the keys below are written as XPath expressions.
 */
public class DataSourcePropertiesReader {

	private static final Logger LOG = Logger
			.getLogger(DataSourcePropertiesReader.class);

	/**
	 * Attribute of the feed element; getSourceType and getDocumentType both read this same key.
	 */
	private static final String PROP_SOURCE_TYPE = "feed/@sourceType";

	private static final String PROP_DATA_RECORDLENGTH = "feed/data/recordLength";
	private static final String PROP_DATA_RECORDLENGTH_STRICT = "feed/data/recordLength/@strict";
	private static final String PROP_DATA_PARENT_PROCESS = "feed/data/parentProcess";
	private static final String PROP_DATA_PARENT_PROCESS_STRICT = "feed/data/parentProcess/@strict";
	
	/**
	 * Used when the strict attribute of recordLength is absent, so record length is strict unless
	 * switched off; the parentProcess strict attribute has no such default.
	 */
	private static final boolean RECORDLENGTH_STRICT_DEFAULT = true;

	private static final String PROP_DATA_RULES_RULE1_FIELD_LIST = "feed/data/rules/rule1/fieldList";
	private static final String PROP_DATA_RULES_RULE1_VALUE_LIST = "feed/data/rules/rule1/valueList";

	private static final String PROP_SOURCE_FILE_FORMAT_TYPE = "feed/data/@sourceDataType";

	private static final String PROP_DATA_SOURCE_SUB_DIR = "feed/source/sub-directory";

	private static final String META_DATA_PROP_SRC_NAME = "feed/metaData/metaSourcename";
	private static final String META_DATA_PROP_FR_SRC_DATA_TYPE = "feed/metaData/frSourcedataType";
	private static final String META_DATA_PROP_FR_FR_NAME = "feed/metaData/frFranchiseName";
	private static final String META_DATA_PROP_SOURCE_REGION = "feed/metaData/sourceRegion";
	private static final String META_DATA_PROP_INDEXED_DATE = "feed/metaData/metaIndexedDate";
	/**
	 * The only indexed-date value readMetaData accepts; it is replaced by the time of the
	 * readMetaData call.
	 */
	private static final String META_DATA_CONST_CURRENT_DATE = "${NOW}";

	/**
	 * Placeholder meta source name; validateMetaDataSourceName replaces it with the source file's
	 * name.
	 */
	private static final String META_DATA_CONSTANT_SOURCE_FILE_NAME = "${FILE_NAME}";
	/**
	 * Placeholder region; readMetaData replaces it with the first three characters of the source
	 * folder name.
	 */
	private static final String META_DATA_CONST_SOURCE_REGION_FOLDER = "${FOLDER}";

	/**
	 * The bracket predicate picks the repository element whose type attribute matches, so each
	 * repository kind has its own destination, archive, hot delete query and unique key settings.
	 */
	private static final String PROP_DATA_REP_INFOSTORE_DEST_CODE = "feed/repository[@type='INFOSTORE']/destination";
	private static final String PROP_DATA_REP_SMARTSTORE_DEST_CODE = "feed/repository[@type='SMARTSTORE']/destination";

	private static final String PROP_DATA_REP_SMARTSTORE_ARCHIVE_CODE = "feed/repository[@type='SMARTSTORE']/archive";

	private static final String PROP_DATA_HOT_DELETE_QUERY_INFOSTORE = "feed/repository[@type='INFOSTORE']/hotDeleteQuery";
	
	private static final String PROP_DATA_HOT_DELETE_QUERY_SMARTSTORE = "feed/repository[@type='SMARTSTORE']/hotDeleteQuery";
	
	private static final String PROP_DATA_SQL_QUERY_SMARTSTORE = "feed/repository[@type='SMARTSTORE']/sqlQuery";
	
	
	private static final String PROP_DATA_REP_INFOSTORE_UNIQUE_CONSTR = "feed/repository[@type='INFOSTORE']/@uniqueKeyConstraint";
	private static final String PROP_DATA_REP_SMARTSTORE_UNIQUE_CONSTR = "feed/repository[@type='SMARTSTORE']/@uniqueKeyConstraint";

	private static final String META_CONF_PROP_FILE_FILTER_TYPE = "feed/source/filterType";
	private static final String META_CONF_PROP_FILE_NAME_PREFIX = "feed/source/fileNamePrefix";
	private static final String META_CONF_PROP_FILE_NAME_EXT = "feed/source/fileNameExt";
	private static final String META_CONF_PROP_FILE_TERRITORY_CODESMAPPING_FILE = "feed/source/territoryCodesMappingFile";
	private static final String META_CONF_PROP_FILE_SUPPORT_DATA_ROOT = "feed/source/supportDataFileRoot";
	private static final String META_CONF_PROP_FILE_SUPPORT_DATA = "feed/source/supportDataFile";

	private static final String META_CONF_PROP_SOURCE_TABLE = "feed/source/table";
	
	private static final String META_CONF_PROP_SOURCE_SQLQUERY =  "feed/source/sqlquery";
	
	private static final String META_CONF_PROP_HIBERNATE_QUERY =  "feed/source/hibernatequery";
	
	private static final String META_CONF_PROP_NATIVE_QUERY =  "feed/source/nativequery";
	
	private static final String META_CONF_PROP_START_POSITION =  "feed/source/startposition";
	
	private static final String META_CONF_PROP_MAX_RECORDS =  "feed/source/maxrecords";
	
	
	private static final String MULTIPLE_SOURCE_FOLDERS = "feed/source/multiple-source-folders";

	private static final String ROOT_DEPTH = "feed/source/root-depth";
	private static final String HISTORY_FILTER_ENABLED = "feed/source/historyFilterEnabled";
	private static final String HISTORY_ALLOW_PROCESSING = "feed/source/historyFilterEnabled/@allowProcessing";

	/**
	 * Returned by getRootDepth when root-depth is missing; per its javadoc -1 means no depth is
	 * needed.
	 */
	private static final int ROOT_DEPTH_DEFAULT = -1;

	private static final String RAW_SUB_DIR = "feed/source/raw-data-set/raw-data/sub-directory";
	private static final String RAW_FILE_NAME = "feed/source/raw-data-set/raw-data/raw-file-name";

	private static final String MONITORING_CATALOGUE_CODE = "feed/monitoring/catalogueCode";

	/**
	 * A storageType with this value turns auxiliary processing on for every repository type in
	 * isAuxiliaryDataProcessing.
	 */
	private static final String AUXILIARY_DATA_PROCESSING_STORAGE_TYPE_VALUE_ALL = "ALL";

	private static final String AUXILIARY_DATA_PROCESSING_STORAGE_TYPE = "feed/data/auxiliaryDataProcessing/@storageType";
	private static final String AUXILIARY_DATA_PROCESSING = "feed/data/auxiliaryDataProcessing";
	private static final String SOURCE_DEPENDENCE_CONFIG_FILE = "feed/dependence/config-file";

	/**
	 * Written with a dot instead of a slash; readDataSourceConfig seeds it with false and
	 * setAuxiliaryDataProcessingMode adds true under the same key.
	 */
	private static final String AUXILIARY_DATA_PROCESSING_MODE = "feed.auxiliaryDataProcesingMode";

	private static final String LINES_SKIPPED="feed/source/linesSkipped";
	private static final String PAGES="feed/source/pages";

	private static final String SOURCE_ROOT_DIRECTORY = "feed/source/root-directory";
	
	private static final String MDB_FILES_TO_EXTRACT= "feed/source/mdb-files-to-extract";

	/**
	 * Unlike the other keys this one has no feed prefix.
	 */
	private static final String COMMENTS ="comments";
	
	/**
	 * Retrieve data source configuration from the data-config directory
	 * 
	 * @param configFileName
	 * @return
	 * @throws Exception
	 */
	public static Configuration readDataSourceConfig(String configFileName)
			throws Exception {
		// The data-config directory name comes from the application properties and prefixes the
		// resource path.
		String dataConfigDirName = ApplicationPropertiesReader
				.dataConfigDirName();
		// The file is looked up on the context class loader as "<dataConfigDir>/<configFileName>".
		// A missing resource is logged and throws.
		URL xmlConfig = Thread.currentThread().getContextClassLoader()
				.getResource(dataConfigDirName + "/" + configFileName);
		if (xmlConfig == null) {
			String logMessage = "Configuration file " + configFileName
					+ " was not found";
			LOG.error(logMessage);
			throw new Exception(logMessage);
		}
		// toURI can throw URISyntaxException here, which leaves the method as its declared
		// Exception.
		if (LOG.isDebugEnabled()) {
			LOG.debug("xmlConfig" + xmlConfig);
			LOG.debug("xmlConfig" + xmlConfig.toURI());
		}
		// Loaded from its URL, so a config resource packed inside a jar is read as well.
		return readDataSourceConfig(xmlConfig);
	}

	/**
	 * Retrieve data source configuration from the given file.
	 * 
	 * @param configFile
	 * @return
	 * @throws Exception
	 */
	public static Configuration readDataSourceConfig(File configFile)
			throws Exception {
		// A null or non-existent file takes the else branch, so the message can read
		// "Configuration file null was not found".
		if (configFile != null && configFile.exists()) {
			return readDataSourceConfig(configFile.toURI().toURL());
		} else {
			String logMessage = "Configuration file " + configFile
					+ " was not found";
			LOG.error(logMessage);
			throw new Exception(logMessage);
		}
	}

	private static Configuration readDataSourceConfig(URL configUrl)
			throws Exception {
		XMLConfiguration config = new XMLConfiguration();
		// The mode flag is added before load() and before the XPath engine is set, so
		// this key is read with the default dot notation. All other keys in this class use
		// XPath syntax: slashes between elements and @ for attributes.
		config.addProperty(AUXILIARY_DATA_PROCESSING_MODE, false);
		// Loads without DTD or schema validation.
		config.setValidating(false);
		// With delimiter parsing off a value such as "A,B" stays one string instead of becoming a
		// two-element list, which matters for comma-separated entries like the rule1 field and
		// value lists.
		config.setDelimiterParsingDisabled(true);
		config.load(configUrl);
		// Set only after load; from here on the configuration's keys are read as XPath expressions
		// such as feed/data/@sourceDataType.
		config.setExpressionEngine(new XPathExpressionEngine());
		return config;
	}

	public static String getSourceType(Configuration conf) {
		return conf.getString(PROP_SOURCE_TYPE);
	}

	public static int getRecordLength(Configuration conf) {
		// No default is given, so a missing recordLength throws NoSuchElementException and a
		// non-numeric one a ConversionException.
		return conf.getInt(PROP_DATA_RECORDLENGTH);
	}
	
	public static boolean isRecordLengthStrict(Configuration conf) {
		return conf.getBoolean(PROP_DATA_RECORDLENGTH_STRICT, RECORDLENGTH_STRICT_DEFAULT);
	}
	
	public static String getParentProcess(Configuration conf) {
		return conf.getString(PROP_DATA_PARENT_PROCESS);
	}
	
	public static boolean isParentProcessStrict(Configuration conf) {
		// No default here: a missing strict attribute on parentProcess throws rather than
		// returning false.
		return conf.getBoolean(PROP_DATA_PARENT_PROCESS_STRICT);
	}

	/**
	 * The result is the default data source directory, plus the sub-directory if one is set,
	 * joined with getFileName; for prefix "SALES", extension "csv" and sub-directory "in" it is
	 * <dataSourceDir>/in/SALES.csv.
	 */
	public static File getDataSourceFile(Configuration conf) {
		File sourceSubDir = getDataSourceSubDirectory(conf);
		return new File(sourceSubDir, getFileName(conf));
	}
	
	public static File getDataSourceFile(Configuration conf,IBuildersFactory buildersFactory) {
		File sourceSubDir = getDataSourceSubDirectory(conf,buildersFactory);
		return new File(sourceSubDir, getFileName(conf));
	}
	
	/**
	 * The feed's own root-directory code wins; only when it is absent is the factory's source
	 * location used, so buildersFactory must be non-null in that case.
	 */
	public static File getDataSourceSubDirectory(Configuration conf,IBuildersFactory buildersFactory) {
		String subDir = getDataSourceSubDirectoryName(conf);
		String sourceDir = getSourceDirectory(conf);
		sourceDir = sourceDir!= null ? sourceDir: buildersFactory.getSourceLocation();
		File parentDir = ApplicationPropertiesReader.getDataSourceDir(sourceDir);
		// A missing, empty or whitespace-only sub-directory returns the parent directory itself.
		if (subDir == null || subDir.trim().length() <= 0) {
			return parentDir;
		} else {
			return new File(parentDir, subDir);
		}
	}
	
	public static File getDataSourceSubDirectory(Configuration conf) {
		String subDir = getDataSourceSubDirectoryName(conf);
		// Uses the application's default data source directory and ignores any root-directory set
		// for the feed.
		File parentDir = ApplicationPropertiesReader.getDataSourceDir();
		if (subDir == null || subDir.trim().length() <= 0) {
			return parentDir;
		} else {
			return new File(parentDir, subDir);
		}
	}

	public static String getDataSourceSubDirectoryName(Configuration conf) {
		return conf.getString(PROP_DATA_SOURCE_SUB_DIR);
	}

	public static String getFileFormatType(Configuration conf) {
		return conf.getString(PROP_SOURCE_FILE_FORMAT_TYPE);
	}

	/**
	 * @param conf
	 * @return Specifies how many levels down the file system hierarchy many
	 *         data feed files are hidden. Root depth --> 0 --> one file system
	 *         level down,-1-->no depth required
	 */
	public static int getRootDepth(Configuration conf) {
		// For example root-depth 0 means files sit one level below the source directory, and a
		// missing element yields -1.
		return conf.getInt(ROOT_DEPTH, ROOT_DEPTH_DEFAULT);
	}

	public static String getRule1FieldList(Configuration conf) {
		return conf.getString(PROP_DATA_RULES_RULE1_FIELD_LIST);
	}

	public static String getRule1ValueList(Configuration conf) {
		return conf.getString(PROP_DATA_RULES_RULE1_VALUE_LIST);
	}

	public static String getRepositoryDestination(RepositoryType repository,
			Configuration conf) {
		String urlCode = null;
		// Each repository type reads its own destination element; any enum constant without a case
		// here throws.
		switch (repository) {
		case INFOSTORE :
			urlCode = conf.getString(PROP_DATA_REP_INFOSTORE_DEST_CODE);
			break;
		case SMARTSTORE :
			urlCode = conf.getString(PROP_DATA_REP_SMARTSTORE_DEST_CODE);
			break;
		default :
			throw new RuntimeException("Unknown repository type: " + repository);
		}
		return urlCode;
	}

	public static String getRepositoryHotDeleteQuery(RepositoryType repository,
			Configuration conf) {
		String hotDeleteQuery = null;
		switch (repository) {
		case INFOSTORE :
			hotDeleteQuery = conf.getString(PROP_DATA_HOT_DELETE_QUERY_INFOSTORE);
			break;
		case SMARTSTORE :
			hotDeleteQuery = conf.getString(PROP_DATA_HOT_DELETE_QUERY_SMARTSTORE);
			break;
		default :
			throw new RuntimeException("Unknown repository type: " + repository);
		}
		return hotDeleteQuery;
	}
	
	

	/**
	 * The destination read from the feed is a property name, not an address: it is looked up in
	 * the application properties and the factory's storage end is appended, e.g. base "storeBase"
	 * plus end "/part" gives "storeBase/part".
	 */
	public static String resolveURL(RepositoryType repository,
			Configuration conf, IBuildersFactory factory) throws Exception {
		String propertyName = getRepositoryDestination(repository, conf);
		String urlString = ApplicationPropertiesReader.getInstance()
				.readProperty(propertyName);
		// The suffix is skipped when the factory is null or the property lookup failed, so the
		// null check below still sees the missing address.
		if(factory!=null && urlString!=null){
		 urlString = urlString + factory.getStorageEndUrl();
		 }
		
		
		// Throws when the feed has no destination element or the application properties have no
		// value for it.
		if (propertyName == null || urlString == null) {
			throw new Exception("Cannot resolve url:" + urlString
					+ " ,  Config URL Code:" + propertyName);
		}
		return urlString;
	}
	
	/**
	 * Same lookup as the overload above but with no suffix appended.
	 */
	public static String resolveURL(RepositoryType repository,
			Configuration conf) throws Exception {
		String propertyName = getRepositoryDestination(repository, conf);
		String urlString = ApplicationPropertiesReader.getInstance()
				.readProperty(propertyName);
		if (propertyName == null || urlString == null) {
			throw new Exception("Cannot resolve url:" + urlString
					+ " ,  Config URL Code:" + propertyName);
		}
		return urlString;
	}

	public static boolean resolveRepositoryUniqueConstraintMark(
			RepositoryType repository, Configuration conf) throws Exception {
		boolean isUniqueConstraint;
		// The uniqueKeyConstraint attribute of the matching repository element; missing means
		// false.
		switch (repository) {
		case INFOSTORE :
			isUniqueConstraint = conf.getBoolean(
					PROP_DATA_REP_INFOSTORE_UNIQUE_CONSTR, false);
			break;
		case SMARTSTORE :
			isUniqueConstraint = conf.getBoolean(
					PROP_DATA_REP_SMARTSTORE_UNIQUE_CONSTR, false);
			break;
		default :
			throw new RuntimeException("Unknown repository type: " + repository);
		}
		return isUniqueConstraint;
	}

	/**
	 * valueOf is case-sensitive, so a blank, missing, lower-case or unknown filterType all fall
	 * back to REGEX.
	 */
	public static FileFilterType getFileFilterType(Configuration conf) {
		String filterType = StringUtils.trimToEmpty(conf
				.getString(META_CONF_PROP_FILE_FILTER_TYPE));
		try {
			return FileFilterType.valueOf(filterType);
		} catch (Exception e) {
			return FileFilterType.REGEX;
		}
	}

	/**
	 * Turns the prefix and extension wildcards into a case-insensitive regex: "?" becomes "." and
	 * "*" becomes ".*", while other characters, dots included, stay as they are.
	 */
	public static String getFileNameRegexExp(Configuration conf) {
		String prefix = StringUtils.trimToEmpty(conf
				.getString(META_CONF_PROP_FILE_NAME_PREFIX));
		String extension = StringUtils.trimToEmpty(conf
				.getString(META_CONF_PROP_FILE_NAME_EXT));
		prefix = prefix.replaceAll("\\?", ".").replaceAll("\\*", ".*");
		extension = extension.replaceAll("\\?", ".").replaceAll("\\*", ".*");
		String fileNameRegex = null;
		// Example: prefix "SALES*" and extension "csv" give "(?i)SALES.*.*\.csv"; with no
		// extension the result is only "(?i)SALES.*".
		if (extension.equals("")) {
			fileNameRegex = "(?i)" + prefix;
		} else {
			fileNameRegex = "(?i)" + prefix + ".*" + "\\." + extension;
		}
		return fileNameRegex;
	}

	/**
	 * Keeps the wildcards unchanged: prefix "SALES*" with extension "csv" gives "SALES*.csv", and
	 * with no extension just "SALES*".
	 */
	public static String getFileNameWildcard(Configuration conf) {
		String prefix = StringUtils.trimToEmpty(conf
				.getString(META_CONF_PROP_FILE_NAME_PREFIX));
		String extension = StringUtils.trimToEmpty(conf
				.getString(META_CONF_PROP_FILE_NAME_EXT));
		return prefix + (("".equals(extension)) ? "" : "." + extension);
	}

	public static File getTerritoryCodesMappingFile(Configuration conf) {
		// new File(String) throws NullPointerException when territoryCodesMappingFile is missing.
		return new File(conf.getString(META_CONF_PROP_FILE_TERRITORY_CODESMAPPING_FILE));
	}

	public static String getSupportDataFileRootPropName(Configuration conf) {
		return conf.getString(META_CONF_PROP_FILE_SUPPORT_DATA_ROOT);
	}

	public static String getSupportDataFileString(Configuration conf) {
		return conf.getString(META_CONF_PROP_FILE_SUPPORT_DATA);
	}

	/**
	 * Returns null only when both prefix and extension are missing; otherwise a lower-cased glob.
	 */
	public static String getFileNamePattern(Configuration conf) {
		String prefix = conf.getString(META_CONF_PROP_FILE_NAME_PREFIX);
		String extension = conf.getString(META_CONF_PROP_FILE_NAME_EXT);

		if (prefix == null && extension == null) {
			return null;
		}

		prefix = StringUtils.trimToEmpty(prefix);
		extension = StringUtils.trimToEmpty(extension);
		String pattern = null;
		// Example: prefix "SALES*" and extension "CSV" give "SALES**.CSV", which the doubled star
		// replacement and lower-casing turn into "sales*.csv"; with no extension the result is
		// "sales*.*".
		if (extension.length() == 0) {
			pattern = prefix + "*.*";
		} else {
			pattern = prefix + "*." + extension;
		}
		return pattern.replaceAll("\\*\\*", "*").toLowerCase();
	}

	/**
	 * Joins the values literally with a dot, wildcards included; a missing extension leaves a
	 * trailing dot, as in "SALES.".
	 */
	public static String getFileName(Configuration conf) {
		String prefix = StringUtils.trimToEmpty(conf
				.getString(META_CONF_PROP_FILE_NAME_PREFIX));
		String extension = StringUtils.trimToEmpty(conf
				.getString(META_CONF_PROP_FILE_NAME_EXT));
		return prefix + "." + extension;
	}

	public static String getDocumentType(Configuration conf) {
		return conf.getString(PROP_SOURCE_TYPE);
	}

	/**
	 * Retrieve Meta Data configuration
	 * 
	 * @param conf
	 * @return
	 * @throws Exception
	 */
	public static SourceTypeMetaData readMetaData(Configuration conf,
			String sourceFolderName) throws Exception {
		// Builds the metadata in order: source type, fixed document type, raw source name value,
		// indexed date, user, data type, franchise name and region; any failure throws before the
		// object is returned.
		SourceTypeMetaData metaData = new SourceTypeMetaData();
		// Document type
		String sourceType = getDocumentType(conf);
		// A missing sourceType is logged and stops the build; a blank one passes and is stored as
		// an empty string.
		if (sourceType == null) {
			String errorMessage = "Source type is not found";
			LOG.error(errorMessage);
			throw new Exception(errorMessage);
		}
		metaData.setMetaSourceType(StringUtils.trimToEmpty(sourceType));

		// Every SourceTypeMetaData built here gets the same fixed document type.
		metaData.setMetaDocumentType("META_DATA");

		// Parse Meta source name
		// ONLY THREE VALUES SUPPORTED: 1. constant, 2. empty, 3-${FILE_NAME}

		metaData.setMetaSourcenamePropertyValue(StringUtils
				.trimToEmpty(conf.getString(META_DATA_PROP_SRC_NAME)));

		Date now = new Date();

		// The indexed date must be exactly ${NOW} after trimming; a missing, empty or any other
		// value throws.
		String indexedDateValue = StringUtils.trimToEmpty(conf
				.getString(META_DATA_PROP_INDEXED_DATE));
		if (META_DATA_CONST_CURRENT_DATE.equals(indexedDateValue)) {
			metaData.setMetaIndexedAndUpdated(now);
		} else {
			throw (new Exception("Unsupported value for ${NOW} property"));
		}

		// Get username of the current process
		String username = StringUtils.trimToEmpty(System
				.getProperty("user.name"));

		metaData.setMetaUser(username);

		metaData.setFrSourcedataType(StringUtils.trimToEmpty(conf
				.getString(META_DATA_PROP_FR_SRC_DATA_TYPE)));
		metaData.setFrFranchiseName(StringUtils.trimToEmpty(conf
				.getString(META_DATA_PROP_FR_FR_NAME)));

		String sourceRegion = getSourceRegionCode(conf);

		// With ${FOLDER} a folder name such as "SYDdaily" yields region "SYD"; a null folder name
		// or one shorter than three characters makes substring throw.
		if (META_DATA_CONST_SOURCE_REGION_FOLDER.equals(sourceRegion)) {
			// Get region from folder name and set CODE
			sourceRegion = sourceFolderName.substring(0, 3);
		}
		metaData.setMetaSourceRegion(sourceRegion);

		return metaData;
	}

	public static String getSourceRegionCode(Configuration conf) {
		return StringUtils.trimToEmpty(conf
				.getString(META_DATA_PROP_SOURCE_REGION));
	}

	/**
	 * Call after readMetaData has stored the raw source name value; this resolves it against the
	 * actual file.
	 */
	public static void validateMetaDataSourceName(MetaData metaData,
			File source) {
		// With ${FILE_NAME} and a source, the meta source name is the upper-cased file name and the actual name
		// keeps the original case. "feed.txt" gives "FEED.TXT" and "feed.txt". Any other property
		// value is used unchanged for both.
		if (source != null && META_DATA_CONSTANT_SOURCE_FILE_NAME
				.equals(metaData.getMetaSourcenamePropertyValue())) {
			// set meta source name from file name; the actual name keeps
			// its original case for matching against meta data records
			metaData.setMetaSourcename(source.getName().toUpperCase());
			metaData.setActualMetaSourcename(source.getName());
		} else {
			// set specified value and avoid case adjustment
			metaData.setMetaSourcename(metaData
					.getMetaSourcenamePropertyValue());
			metaData.setActualMetaSourcename(metaData
					.getMetaSourcenamePropertyValue());
		}
		// Path and received details are filled only when a source file is given; with null, only
		// the names are set from the property value.
		if (source != null) {
			metaData.setFullSourcePath(source.getAbsolutePath());
			metaData.setMetaReceived(source);
		}
	}

	public static String getSourceTablesNames(Configuration conf) {

		// trimToNull makes a missing, empty or whitespace-only table value come back as null, and
		// the same holds for the SQL and hibernate queries below.
		String tableName = StringUtils.trimToNull( conf.getString(META_CONF_PROP_SOURCE_TABLE));

		return tableName;
	}

	public static String getSourceSQLQuery(Configuration conf) {

		String query = StringUtils.trimToNull(conf.getString(META_CONF_PROP_SOURCE_SQLQUERY));

		return query;
	}
	
	public static String getHibernateQuery(Configuration conf) {

		String hibernateQuery=StringUtils.trimToNull(conf.getString(META_CONF_PROP_HIBERNATE_QUERY));

		return hibernateQuery;
	}
	
	public static String getNativeQuery(Configuration conf) {

		// Not trimmed, unlike the other query getters, so whitespace is kept and an empty element
		// comes back as an empty string.
		String nativeQuery = conf.getString(META_CONF_PROP_NATIVE_QUERY);

		return nativeQuery;
	}

	public static int getStartPosition(Configuration conf) {

		String startPosition = conf.getString(META_CONF_PROP_START_POSITION);

		// Integer.parseInt throws NumberFormatException for a missing (null) or non-numeric
		// startposition; the same holds for maxrecords below.
		return Integer.parseInt(startPosition);
	}
	
	public static int getMaxRecords(Configuration conf) {

		String maxRecords = conf.getString(META_CONF_PROP_MAX_RECORDS);

		return Integer.parseInt(maxRecords);
	}

	/**
	 * @param conf
	 * @return Specifies whether a business data can be split to separate
	 *         folders.
	 */
	public static boolean isMultipleSourceFolders(Configuration conf) {
		// Missing element means business data is expected in a single folder.
		return conf.getBoolean(MULTIPLE_SOURCE_FOLDERS, false);
	}
	
	/**
	 * Returns a file containing auxiliary data.
	 * Throws exception if no source or multiple sources are found
	 * @param conf The configuration
	 * @param auxSourceName The name of the source
	 * @return A file containing auxiliary data
	 */
	public static File getAuxDataSingleSource(Configuration conf, String auxSourceName) throws Exception{
		// Wraps the multi-file search: a null result (directory missing or unreadable) or no match
		// throws, and so does more than one match.
		File[] files = getAuxDataMultipleSource(conf, auxSourceName);
		
		if(files==null || files.length<1){
			throw new Exception("GetAuxDataSingleSource found no files for the source:"+auxSourceName);
		}
				
		if(files.length!=1){
			throw new Exception("GetAuxDataSingleSource found multiple files for expected single source:"+auxSourceName);
		}
		
		return files[0];
	}
	
	public static File getAuxDataSingleSource(Configuration conf, String auxSourceName,IBuildersFactory factory) throws Exception{
		File[] files = getAuxDataMultipleSource(conf, auxSourceName,factory);
				
		// Both failure cases share one message, which lists every matched path separated by "; "
		// and is empty when files is null.
		if(files==null || files.length!=1){
			StringWriter sw = new StringWriter();
			for (File f : files == null ? new File[0] : files) {
				sw.append(f.getAbsolutePath()).append("; ");
			}
			throw new Exception("Multiple files or no files found. Expected one and only one file. "+sw.toString());
		}
		
		return files[0];
	}

	/**
	 * Returns the files with auxiliary data.
	 * @param conf The configuration
	 * @param auxSourceName The name of the source
	 * @return The files matching the auxiliary data file name
	 */
	public static File[] getAuxDataMultipleSource(Configuration conf,
			String auxSourceName) {

		StringBuilder dbAccessFileNameXPath = new StringBuilder();
		// The predicate selects the aux-data element whose name attribute equals auxSourceName,
		// and its dbaccess-file-name child gives the file pattern.
		dbAccessFileNameXPath.append("feed/source/aux-data-set/aux-data[@name='").append(auxSourceName).append("']/")
				.append("dbaccess-file-name");

		String subDirectory = getAuxSubdirectory(conf, auxSourceName);

		// A missing file name gives the empty pattern "(?i)", which matches no file, so an empty
		// array comes back.
		String dbFileName = conf.getString(dbAccessFileNameXPath.toString(), "");

		File parentDir = ApplicationPropertiesReader.getDataSourceDir();
		File sourceDir = new File(parentDir, subDirectory);
		// Example: "data*.mdb" becomes "(?i)data.*.mdb", where the dot stays a regex
		// any-character; the (?i) flag and IOCase.INSENSITIVE both make matching ignore case.
		String fileNameRegex = "(?i)"
				+ dbFileName.replaceAll("\\?", ".").replaceAll("\\*", ".*");
		
		LOG.info("GetAuxDataMultipleSource trying to find files on:"+sourceDir.getAbsolutePath()+" by:"+dbFileName);

		FileFilter filter = new RegexFileFilter(fileNameRegex,
				IOCase.INSENSITIVE);
		// listFiles returns null rather than an empty array when sourceDir does not exist or is
		// not a directory.
		File[] files = sourceDir.listFiles(filter);

		return files;
	}

	
	public static File[] getAuxDataMultipleSource(Configuration conf,
			String auxSourceName,IBuildersFactory buildersFactory) {

		StringBuilder dbAccessFileNameXPath = new StringBuilder();
		dbAccessFileNameXPath.append("feed/source/aux-data-set/aux-data[@name='").append(auxSourceName).append("']/")
				.append("dbaccess-file-name");

		String subDirectory = getAuxSubdirectory(conf, auxSourceName);

		String dbFileName = conf.getString(dbAccessFileNameXPath.toString(), "");
        File parentDir = null;
		// The factory's source location selects the root directory; without a factory null is
		// passed to getDataSourceDir instead.
		if(buildersFactory!=null){
		 parentDir = ApplicationPropertiesReader.getDataSourceDir(buildersFactory.getSourceLocation());
		 }else{
		 parentDir = ApplicationPropertiesReader.getDataSourceDir(null);
		 }
		
		File sourceDir = new File(parentDir, subDirectory);
		String fileNameRegex = "(?i)"
				+ dbFileName.replaceAll("\\?", ".").replaceAll("\\*", ".*");

		FileFilter filter = new RegexFileFilter(fileNameRegex,
				IOCase.INSENSITIVE);
		if(LOG.isInfoEnabled()){
			LOG.info("Seeking '"+dbFileName+"' file(s) in: '" +sourceDir.getAbsolutePath()+"'");
		}
		// Same null-or-array result as the overload above, relative to the chosen root.
		File[] files = sourceDir.listFiles(filter);

		return files;
	}
	
	/**
	 * Returns auxiliary data root directory.
	 * @param conf the configuration
	 * @param auxSourceName The name of the source
	 * @return The path of the data source directory for the configured root directory code
	 */
	public static String getAuxRootdirectory(Configuration conf,
			String auxSourceName) {

		StringBuilder subDirXPath = new StringBuilder();
		subDirXPath.append("feed/source/aux-data-set/aux-data[@name='").append(auxSourceName).append("']/")
				.append("root-directory");

		// The root-directory child of the named aux-data element is a directory code, empty when
		// missing, which getDataSourceDir resolves to a path.
		String rootDirCode = conf.getString(subDirXPath.toString(), "");
		return ApplicationPropertiesReader.getDataSourceDir(rootDirCode).toString();

		
	}

	
	/**
	 * Returns auxiliary data subdirectory.
	 * @param conf the configuration
	 * @param auxSourceName The name of the source
	 * @return A string with XPath value for auxiliary data
	 */
	public static String getAuxSubdirectory(Configuration conf,
			String auxSourceName) {

		StringBuilder subDirXPath = new StringBuilder();
		subDirXPath.append("feed/source/aux-data-set/aux-data[@name='").append(auxSourceName).append("']/")
				.append("sub-directory");

		// Empty string when the aux-data element or its sub-directory child is missing, so callers
		// always get a non-null value.
		return conf.getString(subDirXPath.toString(), "");
	}
	
	public static String getLocalPartsMarket(Configuration conf,
			String countries) {

		StringBuilder countriesXPath = new StringBuilder();
		// The countries argument is the aux-data name attribute; its value child is returned, or
		// an empty string when missing.
		countriesXPath.append("feed/source/aux-data-set/aux-data[@name='").append(countries).append("']/")
				.append("value");

		return conf.getString(countriesXPath.toString(), "");
	}

	
	public static String getRawSubDirectory(Configuration conf) {
		// Prints the configuration object to standard output on every call before reading the key.
		System.out.println("Configuration "+conf);
		return conf.getString(RAW_SUB_DIR);
	}
	
	public static String getRawFileName(Configuration conf) {
		return conf.getString(RAW_FILE_NAME);
	}

	public static boolean isCatalogueCodeMonitored(Configuration conf) {
		return conf.getBoolean(MONITORING_CATALOGUE_CODE,false);
	}

	public static boolean isAuxiliaryDataProcessing(Configuration conf, RepositoryType repositoryType) {
		// Both the auxiliaryDataProcessing flag and a matching storageType are needed: storageType
		// "SMARTSTORE" gives true for SMARTSTORE and false for INFOSTORE, "ALL" gives true for
		// both, and the name comparison is case-sensitive.
		if (conf.getBoolean(AUXILIARY_DATA_PROCESSING, false)) {
			String auxDataProcessingStorageType= conf.getString(AUXILIARY_DATA_PROCESSING_STORAGE_TYPE);
			return AUXILIARY_DATA_PROCESSING_STORAGE_TYPE_VALUE_ALL.equals(auxDataProcessingStorageType) || repositoryType.name().equals(auxDataProcessingStorageType);
		}
		return false;
	}

	public static String getSourceDependenceConfigFileName(Configuration conf) {
		return conf.getString(SOURCE_DEPENDENCE_CONFIG_FILE,null);
	}

	public static void setAuxiliaryDataProcessingMode(Configuration conf) {
		// Adds true under the key seeded in readDataSourceConfig(URL).
		conf.addProperty(AUXILIARY_DATA_PROCESSING_MODE, true);
	}

	public static boolean isAuxiliaryDataProcessingMode(Configuration conf) {
		return conf.getBoolean(AUXILIARY_DATA_PROCESSING_MODE, false);
	}

	public static boolean isHistoryFilterEnabled(Configuration conf) {
		// If false this feed can be processed even though it is exist already in the history files
        boolean useHistoryFilter = false;
        // allowProcessing true disables the filter whatever historyFilterEnabled says; otherwise
        // the filter follows historyFilterEnabled, and both default to false.
        if(!conf.getBoolean(HISTORY_ALLOW_PROCESSING, false)) {
        	// History filter is applied if feed configuration is true
        	if(conf.getBoolean(HISTORY_FILTER_ENABLED, false)) {
        		useHistoryFilter = true;
        	}
        }
		return useHistoryFilter;
	}
	
	public static boolean isWriteFileHistory(Configuration conf) {
		// If true, files which will be processed through these  config,their details will save into history file
        return conf.getBoolean(HISTORY_FILTER_ENABLED, false);                              
	}
	
	public static String getSourceDirectory(Configuration conf){
		// Returns the raw root-directory code, or null when absent, which
		// getDataSourceSubDirectory uses to decide whether the factory location applies.
		return conf.getString(SOURCE_ROOT_DIRECTORY, null);
	}

	public static String getMDBFilesToExtract(Configuration conf) {
		return conf.getString(MDB_FILES_TO_EXTRACT, null);
	}

	public static String getComments(Configuration conf) {
		return Utils.notNull(conf.getString(COMMENTS));
	}

	public static String isArchiveRequired(Configuration conf) {
		// Returns the SMARTSTORE archive element as text passed through Utils.notNull, not a
		// boolean.
		return Utils.notNull(conf.getString(PROP_DATA_REP_SMARTSTORE_ARCHIVE_CODE));
	}
	
	
		public static String getSQLQuery(Configuration conf) {
			return Utils.notNull(conf.getString(PROP_DATA_SQL_QUERY_SMARTSTORE));
		}
		/**
		 * Reads the same aux-data value key as getLocalPartsMarket, selected by the countryMap
		 * name, with an empty string when missing.
		 */
		public static String getCountryMap(Configuration conf,
				String countryMap) {

			StringBuilder countriesXPath = new StringBuilder();
			countriesXPath.append("feed/source/aux-data-set/aux-data[@name='").append(countryMap).append("']/")
					.append("value");

			return conf.getString(countriesXPath.toString(), "");
		}

	public static String getLinesSkipped(Configuration conf) {
		// Returned as raw text, or null when missing; any number parsing is left to the caller,
		// and the same holds for pages below.
		return conf.getString(LINES_SKIPPED);
	}
	public static String getPages(Configuration conf) {
		return conf.getString(PAGES);
	}
	
	/**
	 * Gets configuration file for given data source type.
	 * @param sourceType the given data source type
	 * @return configuration for given data source
	 * @throws Exception
	 */
	public static Configuration getConfigFile(String sourceType) throws Exception{
		// The source type is lower-cased to form the file name, so "Sales" loads sales-config.xml
		// from the data-config directory; a null source type throws NullPointerException.
		String configFileName = sourceType.toLowerCase() + "-config.xml";
		return DataSourcePropertiesReader.readDataSourceConfig(configFileName);
	}

}
