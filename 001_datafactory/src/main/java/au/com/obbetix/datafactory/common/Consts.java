/*
 * Shared constant values: the properties file names, the default number of documents per package,
 * the processing history file name, Java charset names for several code pages, delimiter strings,
 * tags for source types, a config file suffix, a meta-data tag name and a double-quote string.
 */
package au.com.obbetix.datafactory.common;

public class Consts {
	public static final String XML_ENCODING = "UTF-8";

	/**
	 * ApplicationPropertiesReader's constructor loads the configuration by this name.
	 */
	public static final String APP_PROPERTIES_FILE_NAME = "application.properties";
	public static final String POM_PROPERTIES_FILE_NAME = "pom.properties";
	
	/** Default number of documents in one package (before commit the package into Solr)*/
	public static final int DEFAULT_SOLR_DOCS_PACKAGE_SIZE = 2500;
	
	public static final String PROCESSED_HISTORY_FILE_NAME = "FILE_PROCESSING_HISTORY.txt";
	
	// Code Pages
	public static final String CODE_RUSSIAN = "Cp1251";
	/**
	 * Each value is a Java charset name, so it can be given wherever Java expects an encoding
	 * name.
	 */
	public static final String CODE_JAPANESE = "MS932";
	public static final String CODE_CHINESE_SIMPLIFIED = "Gb2312";
	public static final String CODE_THAI = "Ms874";
	public static final String CODE_TAIWAN = "Big5";
	public static final String CODE_VIETNAMESE = "Cp1258";
	public static final String CODE_CZECH_POLISH = "Cp1250";
	
	// Delimeters
	public static final String DELIMETER_HYPHEN = "-";
	public static final String DELIMETER_COMMA = ",";
	public static final String DELIMETER_FIELDS = "|";
	public static final String DELIMETER_SEMICOLON = ";";
	public static final String DELIMETER_COLON = ":";
	public static final String DELIMETER_TAB = "\t";
	
	
	/**
	 * Tags that tell a file-based source from a database source.
	 */
	public static final String SOURCE_FILE_TYPE = "file";
	public static final String SOURCE_DATABASE_TYPE = "db";
	
	/**
	 * A name plus this suffix forms a config file name, so "parts" gives "parts-config.xml".
	 */
	public static final String CONFIG_FILE_SUFFIX_EXTENSION = "-config.xml";
	
	/** The name of meta-data tag name in a data-source table*/
	public static final String META_DATA_NAME = "META_DATA";
	
	/** Double quotes */
	public static final String DOUBLE_QUOTES = "\"";
}
