/*
 * Lazily creates one shared instance holding profile.properties, loaded by name, and exposes its
 * profile and configs values through static getters. A load failure surfaces as RuntimeException
 * from getInstance and leaves instance unset.
 */
package au.com.obbetix.datafactory.common;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.log4j.Logger;

public class ProfilePropertiesReader {

	private PropertiesConfiguration profileConfig;
	
	private final static String PROFILE_PROPERTIES_FILE_NAME = "profile.properties";
	private final static Logger logger = Logger.getLogger( ProfilePropertiesReader.class );
	
	private static ProfilePropertiesReader instance;
	
	public static final String PROFILE_TO_USE = "profile";
	public static final String CONFIGS = "configs";
	
	
	private ProfilePropertiesReader(){
		try {
			profileConfig = new PropertiesConfiguration();
			
			// list splitting is off before the file is read, so values keep their commas
			profileConfig.setDelimiterParsingDisabled( true );
			profileConfig.load( ProfilePropertiesReader.PROFILE_PROPERTIES_FILE_NAME );
			
    	}
    	catch (ConfigurationException e) {
			throw new RuntimeException( e );
		}
	}
	
	public static ProfilePropertiesReader getInstance()
	{
		if (instance == null) instance = new ProfilePropertiesReader();
	
		return instance;
	}
	

	
	public static String getProfile()
	{
		return getInstance().profileConfig.getString(PROFILE_TO_USE);
	}
	
	/**
	 * With delimiter parsing off, this returns the whole configs value as one string; a missing
	 * key gives null.
	 */
	public static String getConfigs()
	{
		return getInstance().profileConfig.getString(CONFIGS);
	}	
	
	
	/**
	 * Prints both values, which forces the file to load.
	 */
	public static void main(String[] args) {
		System.out.println(getProfile());
		System.out.println(getConfigs());				
	}

	
}
