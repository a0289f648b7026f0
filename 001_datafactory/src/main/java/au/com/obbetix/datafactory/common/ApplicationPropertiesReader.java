/*
 * Loads the application properties file once into a lazily created single instance and exposes its
 * settings through static getters. The private constructor reads the file with list splitting off
 * and copies many keys into fields. It also resolves the data config directory, falling back to
 * the classpath root, and creates the web app data folder if it is missing. Any failure there is
 * logged and rethrown unchecked, so the first getInstance call fails. Some getters return the
 * cached fields, others query the loaded configuration on every call, and two setters replace
 * cached directories for later callers.
 */
package au.com.obbetix.datafactory.common;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ApplicationPropertiesReader {
	private static final Logger LOG = Logger.getLogger(ApplicationPropertiesReader.class);

	public static final String DATA_CONFIG_DIR = "data.config.dir";
	public static final String DATA_SOURCE_DIR = "data.source.dir";
	/**
	 * The value is a pipe-separated list of entries whose second comma-separated part is itself a
	 * property key; getAllDataSourceLocations resolves it.
	 */
	private static final String ALL_DATA_SOURCE_DIRS = "data.source.all";
	private static final String POM_DIR = "pom.dir";

	private static final String XML_SOURCE_DIR = "xml.source.dir";
	private static final String PROCESS_LOCK_FILE_NAME = "process.lock.file.name";
	private static final String REPLICATION_PROCESS_LOCK_FILE_NAME = "replication.process.lock.file.name";

	private static final String USER_OPERATING_SYSTEM = "user.operating.system";
	private static final String MS_ACCESS_HOST_MACHINE = "msaccess.host.machine";
	private static final String MS_ACCESS_DIR_PATH = "msaccess.file.path";

	private static final String XML_TEMPSTORE_DEST_DIR = "xml.tempStorage.dest.dir";
	private static final String SOLR_INFORSTORE_UPDATE_URL = "solr.infostore.url.update";
	/**
	 * Holds a pipe-separated list of property keys, each naming a URL; getDestinationServers reads
	 * it.
	 */
	private static final String SOLR_DESTINATION_URL = "solr.destination.url.code";
	private static final String SOLR_SMARTSTORE_UPDATE_URL = "solr.smartstore.url.update";
	private static final String SOLR_SMARTSTOREPRICESS_UPDATE_URL = "solr.smartpricess.url.update";

	private static final String DB_MSSQL_URL = "db.mssql.url";
	private static final String DB_MSSQL_DRIVER = "db.mssql.driver";
	private static final String DB_MSSQL_USER = "db.mssql.user";
	private static final String DB_MSSQL_PASS = "db.mssql.pass";
	private static final String DB_PGSQL_URL = "db.postgresql.url";
	private static final String DB_PGSQL_DRIVER = "db.postgresql.driver";
	private static final String DB_PGSQL_USER = "db.postgresql.user";
	private static final String DB_PGSQL_PASS = "db.postgresql.pass";

	private static final String WEB_APP_DATA_FOLDER = "webapp.data.folder";
	private static final String HISTORY_FILE_NAME_PREFIX = "history.file.name.prefix";
	private static final String HISTORY_FILE_NAME_EXT = "history.file.name.ext";
	private static final String REPORTING_DIR_NAME = "reporting.dir.name";
	private static final String AFFECTED_CATALOGUES_FILE_NAME = "affected.catalogues.file.name";
	private static final String PDF_TEMP_SOURCE_FOLDER = "pdf.temp.source.folder";

	private static final String SCENARIO_DEFAULT = "scenario.default";

	private static final String NEW_PARTS_FEU_PATH = "newpartsfeu.file.path";
	private static final String FAP_VTT_DIR = "fapvtt.file.dir";


	private static final String	TOOLS_FOLDER				= "tools.folder";

	private static final String DATA_SYNC_STATUS_DIR = "data.sync.status.dir";
	private static final String MDB_EXTRACTOR_SERVICE = "mdb.extractor.service";

	private static final String DATABASE_ARCHIVE_ENABLE_ALL = "database.archive.enable.all";
	private static final String DATABASE_ARCHIVE_LOAD_BALANCING = "database.archive.load.balancing";

	private static final String	SMART_SPRING_CONTEXT = "smart.spring.context";

	private static final String	EMAIL_TO = "email.to";
	private static final String	EMAIL_FROM = "email.from";
	private static final String	EMAIL_CC = "email.cc";
	private static final String	EMAIL_SMTP_HOST = "email.smtp.host";
	private static final String	EMAIL_SMTP_PORT = "email.smtp.port";

	private static final String	RECT_LEFT_MARGIN = "left.margin";
	private static final String	RECT_TOP_MARGIN = "top.margin";
	private static final String	RECT_WIDTH = "rect.width";
	private static final String	RECT_HEIGHT = "rect.height";
	private static final String	RECT_RESIZE_PERCENT = "resize.percent";
	private static final String	IMAGE_FORMAT = "image.format";
	private static final String	IMAGE_DIRECTORY = "image.dir";
	// Singleton pattern
	private static ApplicationPropertiesReader instance = null;

	/**
	 * Kept after construction because many getters read keys from it on every call instead of from
	 * cached fields.
	 */
	private PropertiesConfiguration appConfig;
	private URL base;
	private File dataConfigDirectory;
	/**
	 * Static, and overwritten by getDataSourceDir(String) whenever a key is passed, so it holds
	 * the last directory looked up rather than the default.
	 */
	private static String dataSourceDirName;
	private String destinationUrlCode;
	private String allDataSourceLocations;
	/**
	 * Static default set at construction; setDataSourceDir replaces it for every later caller.
	 */
	private static File dataSourceDir;
	private String dataConfigDirName;
	private String xmlSourceDirName;
	private String processLockFileName;
	private String replProcessLockFileName;
	private String userOperatingSystem;
	private String msAccessHostMachine;
	private String msAccessDirPath;

	private String pomDirName;
	private File pomDir;

	private File webAppDataFolder;
	private String historyFilePrefix;
	private String historyFileExt;

	private String scenarioDefault;

	private String newPartsFeuPath;
	private String fapVttPath;

	private File dataSyncStatusDir;
	private URL mdbExtractorServiceUrl;
	private boolean databaseArchiveEnableAll;
	private boolean databaseLoadBalancingEnable;
	private String smartSpringContext;

	private ApplicationPropertiesReader() {
		try {
			// Values keep their commas: list splitting is off before the file is read.
			this.appConfig = new PropertiesConfiguration();
			appConfig.setDelimiterParsingDisabled(true);
			appConfig.load(Consts.APP_PROPERTIES_FILE_NAME);
			// The classpath root as a URL; it is used only as the parent directory when the
			// configured data config name is not already an existing directory.
			this.base = Thread.currentThread().getContextClassLoader().getResource("");

			this.dataConfigDirName = appConfig.getString(DATA_CONFIG_DIR);
			this.xmlSourceDirName = appConfig.getString(XML_SOURCE_DIR);
			this.processLockFileName = appConfig.getString(PROCESS_LOCK_FILE_NAME);
			this.replProcessLockFileName = appConfig.getString(REPLICATION_PROCESS_LOCK_FILE_NAME);

			this.userOperatingSystem = appConfig.getString(USER_OPERATING_SYSTEM);
			this.msAccessHostMachine = appConfig.getString(MS_ACCESS_HOST_MACHINE);
			this.msAccessDirPath = appConfig.getString(MS_ACCESS_DIR_PATH);


			File baseDir = new File(base.toURI());
			File realPathDir = new File(dataConfigDirName);
			// A name that already denotes a directory, absolute or relative to the working
			// directory, wins; otherwise 'config' becomes <classpath root>/config, whether or not
			// that exists.
			if (realPathDir.exists() && realPathDir.isDirectory()) {
				this.dataConfigDirectory = realPathDir;
			} else {
				this.dataConfigDirectory = new File(baseDir, dataConfigDirName);
			}

			dataSourceDirName = appConfig.getString(DATA_SOURCE_DIR);
			this.allDataSourceLocations = appConfig.getString(ALL_DATA_SOURCE_DIRS);
			
			this.destinationUrlCode = appConfig.getString(SOLR_DESTINATION_URL);

			dataSourceDir = new File(dataSourceDirName);

			this.pomDirName = appConfig.getString(POM_DIR);
			this.pomDir = new File(pomDirName);

			String webAppDataFolderName = appConfig.getString(WEB_APP_DATA_FOLDER);
			webAppDataFolder = new File(webAppDataFolderName);
			// A missing folder is created together with its parents; an existing plain file
			// throws, and the catch below turns that into a failed load.
			if (!webAppDataFolder.exists()) {
				webAppDataFolder.mkdirs();
			}
			else if (!webAppDataFolder.isDirectory()) {
				throw new Exception ("Web Application Data Folder '" + webAppDataFolderName + "' must be a directory");
			}
			historyFilePrefix = appConfig.getString(HISTORY_FILE_NAME_PREFIX);
			historyFileExt = appConfig.getString(HISTORY_FILE_NAME_EXT);

			this.scenarioDefault = appConfig.getString(SCENARIO_DEFAULT);

			this.newPartsFeuPath = appConfig.getString(NEW_PARTS_FEU_PATH);
			this.fapVttPath = appConfig.getString(FAP_VTT_DIR);
			
			// This key is optional: if it is absent, getString gives null, the File constructor
			// throws, and the field stays null instead of failing the whole load.
			try {
				this.dataSyncStatusDir = new File(appConfig.getString(DATA_SYNC_STATUS_DIR));
			} catch (Exception ignore) { }
					
			// Likewise optional: a missing or malformed URL leaves the field null.
			try {
				this.mdbExtractorServiceUrl = new URL(appConfig.getString(MDB_EXTRACTOR_SERVICE));
			} catch (Exception e) {
			}

			// parseBoolean yields true only for "true" in any letter case, so a missing key reads
			// as false.
			this.databaseArchiveEnableAll = Boolean.parseBoolean(appConfig.getString(DATABASE_ARCHIVE_ENABLE_ALL));
			this.databaseLoadBalancingEnable = Boolean.parseBoolean(appConfig.getString(DATABASE_ARCHIVE_LOAD_BALANCING));

			this.smartSpringContext = appConfig.getString(SMART_SPRING_CONTEXT);
		}
		catch (Exception e) {
			LOG.error("Error while reading configuration file", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Raw lookup for any key; returns null when the key is absent.
	 */
	public String readProperty(String propertyName) {
		return appConfig.getString(propertyName);
	}

	/**
	 * Every static getter goes through here, so whichever getter runs first triggers the file
	 * load.
	 */
	public static ApplicationPropertiesReader getInstance() {
		if (instance == null) {
			instance = new ApplicationPropertiesReader();
		}
		return instance;
	}

	public static File getDataConfigDir() {
		return getInstance().dataConfigDirectory;
	}

	/**
	 * Gets the data source directory configured under the given key,
	 * or the default data source directory when the key is null.
	 */
	public static File getDataSourceDir(String sourceLocation) {
		File destinationDir;
		if (sourceLocation != null) {
			// Treats sourceLocation as a property key, not a path, and stores the looked-up value
			// in the shared dataSourceDirName, which changes what getDataSourceDirName returns
			// afterwards.
			dataSourceDirName = getInstance().appConfig.getString(sourceLocation);
			destinationDir = new File(dataSourceDirName);
		} else {
			// A null key falls back to the cached default, which setDataSourceDir may have
			// replaced.
			destinationDir = getInstance().dataSourceDir;
		}
		return destinationDir;
	}

	public static void setDataSourceDir(File newSourceDir) {
		getInstance().dataSourceDir = newSourceDir;		
	}
	
	/**
	 * The code is a property key; this returns the same as readProperty.
	 */
	public static String getUrlByCode(String code) {
		return getInstance().appConfig.getString(code);
	}

	/**
	 * This and similar getters read the configuration live on every call, so nothing is cached at
	 * construction.
	 */
	public static String getInfostoreUpdateURL() {
		return getInstance().appConfig.getString(SOLR_INFORSTORE_UPDATE_URL);
	}

	public static String getSmartstoreUpdateURL() {
		return getInstance().appConfig.getString(SOLR_SMARTSTORE_UPDATE_URL);
	}

	public static String getXmlTempstoreDestinationDir() {
		return getInstance().appConfig.getString(XML_TEMPSTORE_DEST_DIR);
	}

	public static String dataConfigDirName() {
		return getInstance().dataConfigDirName;
	}

	public static String getUserOperatingSystem() {
		return getInstance().userOperatingSystem;
	}

	public static String getMsAccessHostMachine() {
		return getInstance().msAccessHostMachine;
	}

	public static String getMsAccessDirPath() {
		return getInstance().msAccessDirPath;
	}

	public static String getMsSqlUrl() {
		return getInstance().appConfig.getString(DB_MSSQL_URL);
	}

	public static String getMsSqlDriver() {
		return getInstance().appConfig.getString(DB_MSSQL_DRIVER);
	}

	public static String getMsSqlUser() {
		return getInstance().appConfig.getString(DB_MSSQL_USER);
	}

	public static String getMsSqlPass() {
		return getInstance().appConfig.getString(DB_MSSQL_PASS);
	}

	public static String getDB_PGSQL_URL() {
		return getInstance().appConfig.getString(DB_PGSQL_URL);
	}

	public static String getDB_PGSQL_DRIVER() {
		return getInstance().appConfig.getString(DB_PGSQL_DRIVER);
	}

	public static String getDB_PGSQL_USER() {
		return getInstance().appConfig.getString(DB_PGSQL_USER);
	}

	public static String getDB_PGSQL_PASS() {
		return getInstance().appConfig.getString(DB_PGSQL_PASS);
	}

	public static String getXmlSourceDirName() {
		return getInstance().xmlSourceDirName;
	}

	public static String getProcessLockFileName() {
		return getInstance().processLockFileName;
	}

	public static String getSmartstorePriceSSUpdateURL() {
		return getInstance().appConfig.getString(SOLR_SMARTSTOREPRICESS_UPDATE_URL);
	}

	public static String getDataSourceDirName() {
		return getInstance().dataSourceDirName;
	}

	public static String getEmailTo() {
		return getInstance().appConfig.getString(EMAIL_TO);
	}

	public static String getEmailFrom() {
		return getInstance().appConfig.getString(EMAIL_FROM);
	}

	public static String getEmailCc() {
		return getInstance().appConfig.getString(EMAIL_CC);
	}

	public static String getEmailSmtpHost() {
		return getInstance().appConfig.getString(EMAIL_SMTP_HOST);
	}

	public static String getEmailSmtpPort() {
		return getInstance().appConfig.getString(EMAIL_SMTP_PORT);
	}

	/**
	 * Gets all data source locations, with each location key
	 * replaced by its configured directory.
	 */
	public static String[] getAllDataSourceLocations() {
		String locations = getInstance().allDataSourceLocations;
		// Entries are separated by '|', and StringUtils.split drops empty tokens, so "a,k1||b,k2"
		// gives two entries.
		String[] arrFranchises = StringUtils.split(locations, "|");
		
		for (int i = 0; i < arrFranchises.length; i++) {
			String value = arrFranchises[i];
			// Each entry needs at least two comma parts. The second part is a key whose configured
			// value replaces every occurrence of that text in the entry, so "AU,src.au" with
			// src.au=/data/au becomes "AU,/data/au".
			String[] arrValues = StringUtils.split(value, ",");
			String dir = getInstance().appConfig.getString(arrValues[1]);
			String franchise = arrFranchises[i].replace(arrValues[1], dir);
			arrFranchises[i] = franchise;
		}
		return arrFranchises;
	}
	
	/**
	 * Returns one [host, repository] row per key, in list order. The repository is the URL path
	 * with every slash removed, so a path of /core/ gives "core".
	 */
	public static String[][] getDestinationServers() {
		String urlCode = getInstance().destinationUrlCode;
		String[] urls = StringUtils.split(urlCode, "|");
		Set<String> check = new HashSet<String>();
		String[][] arrUrl = new String[urls.length][2];
		for (int i = 0; i < arrUrl.length; i++) {
			final String address = getInstance().getUrlByCode(urls[i]);
			String domain;
			try {
				URL url = new URL(address);
				domain = url.getHost();
				String repository = StringUtils.replace(url.getPath(), "/", "");
				
				// Only the first URL with a given host and repository fills its row; a later
				// duplicate, or a URL that fails to parse, leaves both cells of its row null.
				if(check.add(domain + repository)) {
					arrUrl[i][0] = domain;
					arrUrl[i][1] = repository;
				}
			} catch (MalformedURLException e) {
				domain = "Destination Server Name is not available";
				LOG.warn(domain);
			}

		}
		
		return arrUrl;
	}
	
	/**
	 * Standalone check that prints host, authority and slash-stripped path for a sample URL, using
	 * the same parsing as getDestinationServers.
	 */
	public static void main(String[] args) {
		String urlCode = "http://dev-server.example:8080/SolrInfo-vin/";
		try {
			URL url = new URL(urlCode);
			System.out.println(url.getHost()+' '+url.getAuthority()+ ' '+ StringUtils.replace(url.getPath(),"/","")+ ' ');
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

	}

	public static String getReplProcessLockFileName() {
		return getInstance().replProcessLockFileName;
	}

	public static File getWebAppDataFolder() {
		return getInstance().webAppDataFolder;
	}

	public static String getHistoryFilePrefix() {
		return getInstance().historyFilePrefix;
	}

	public static String getHistoryFileExt() {
		return getInstance().historyFileExt;
	}

	public static String getScenarioDefault() {
		return getInstance().scenarioDefault;
	}

	public static String getAffectedCataloguesFileName() {
		return getInstance().appConfig.getString(AFFECTED_CATALOGUES_FILE_NAME);
	}

	public static String getReportingDirName() {
		return getInstance().appConfig.getString(REPORTING_DIR_NAME);
	}

	public static String getPdfTempSourceFolder() {
		return getInstance().appConfig.getString(PDF_TEMP_SOURCE_FOLDER);
	}

	public static String getNewPartsFeuPath() {
		return getInstance().newPartsFeuPath;
	}

	public static String getFapVttPath() {
		return getInstance().fapVttPath;
	}

	/**
	 * The numeric getters parse on each call, and a missing key makes getDouble throw instead of
	 * returning a default.
	 */
	public static double getTopMargin(){
		return getInstance().appConfig.getDouble(RECT_TOP_MARGIN);
	}
	public static double getLeftMargin(){
		return getInstance().appConfig.getDouble(RECT_LEFT_MARGIN);
	}
	public static double getRectWidth(){
		return getInstance().appConfig.getDouble(RECT_WIDTH);
	}
	public static double getRectHeight(){
		return getInstance().appConfig.getDouble(RECT_HEIGHT);
	}
	public static double getResizePercent(){
		return getInstance().appConfig.getDouble(RECT_RESIZE_PERCENT);
	}
	public static String getImageFormat(){
		return getInstance().appConfig.getString(IMAGE_FORMAT);
	}
	public static String getImageDir(){
		return getInstance().appConfig.getString(IMAGE_DIRECTORY);
	}

	/**
	 * Returns the cached default, the same value that getDataSourceDir(null) returns.
	 */
	public static File getDataSourceDir() {
		return getInstance().dataSourceDir;
	}

	public static File getPomDir() {
		return getInstance().pomDir;
	}

	/**
	 * Replaces the directory built from pom.dir at construction for every later getPomDir call.
	 */
	public static void setPomDir(File newPomDir) {
		getInstance().pomDir = newPomDir;
	}

	public static File getDataSyncStatusDir() {
		return getInstance().dataSyncStatusDir;
	}

	public static URL getMdbExtractorServiceUrl() {
		return getInstance().mdbExtractorServiceUrl;
	}

	/**
	 * Boxed from a primitive field, so the result is never null.
	 */
	public static Boolean isDatabaseArchiveEnableForAll() {
		return getInstance().databaseArchiveEnableAll;
	}

	public static Boolean isDatabaseArchiveLBEnable() {
		return getInstance().databaseLoadBalancingEnable;
	}

	public static String getSmartSpringContext() {
		return getInstance().smartSpringContext;
	}

	public static String getToolsFolder() {
		return getInstance().appConfig.getString(TOOLS_FOLDER);
	}

	/**
	 * Builds the key from the tool name, so tool "zip" reads tools.zip.subfolder.
	 */
	public static String getToolsSubFolder(String tool) {
		String key = "tools." + tool + ".subfolder";
		return getInstance().appConfig.getString(key);
	}
}
