/*
 * Lazily creates one shared instance that loads pom.properties from a directory given by
 * ApplicationPropertiesReader, resolved against the class path root. It keeps the parsed
 * configuration and a normalized version. Any failure is logged and rethrown as RuntimeException,
 * leaving instance unset so a later getInstance tries again.
 */
package au.com.obbetix.datafactory.common;

import java.io.File;
import java.net.URL;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.log4j.Logger;

public class PomPropertiesReader {

	private static final Logger LOG = Logger.getLogger(PomPropertiesReader.class);
	
	public static final String VERSION_PROPERTY = "version";
	public static final String VERSION_SNAPSHOT = "-SNAPSHOT";
	
	private static PomPropertiesReader instance;
	
	private PropertiesConfiguration vConfig;
	private String version;	
	/**
	 * Always true, so each lookup step is logged at info level.
	 */
	private boolean isDebug = true;
	private String pfx = "\n>>>>"; 
	
	private PomPropertiesReader() 
	{
		String pomPropertiesName = "pom.properties";
		String relativePomDir = "";
		URL runtimeResourcePath = null;
		try 
		{
			//get the pomPropertiesFile
			relativePomDir = ApplicationPropertiesReader.getPomDir().getPath() + File.separator + pomPropertiesName;
	    	if( isDebug ) LOG.info(pfx + "RelativePomDir:" + relativePomDir );

			runtimeResourcePath = Thread.currentThread().getContextClassLoader().getResource("");
			if( isDebug ) LOG.info(pfx + "RuntimeResourcePath:" + runtimeResourcePath );

			// Joins the relative pom path onto the class path root, which requires that root URI
			// to be a file location.
			File pomFile = new File( new File( runtimeResourcePath.toURI() ) , relativePomDir);
			if( isDebug ) LOG.info(pfx + "PomFile:" + pomFile.getAbsolutePath() );
			
			vConfig = new PropertiesConfiguration( pomFile );
			// Upper-casing comes first so the -SNAPSHOT removal below also catches a lower-case
			// suffix: 1.0-snapshot becomes 1.0.
			version = vConfig.getString(VERSION_PROPERTY).toUpperCase();
			if( isDebug ) LOG.info(pfx + "Version found:" + version );

			if (!Utils.isNullAndEmpty(version)) { version = version.replace(VERSION_SNAPSHOT, ""); }
		}
		catch (Exception e) 
		{
			LOG.error("Error while reading properties file; POM Properties Resource Path = " + relativePomDir + "; Base URL = " + runtimeResourcePath, e);
			throw new RuntimeException(e);			
		}
	}
	
	public String readProperty(String propertyName)
	{
		return vConfig.getString(propertyName);
	}
	
	public static PomPropertiesReader getInstance()
	{
		if (instance == null) instance = new PomPropertiesReader();
	
		return instance;
	}
	
	public static String getVersion()
	{
		return getInstance().version;
	}
}
