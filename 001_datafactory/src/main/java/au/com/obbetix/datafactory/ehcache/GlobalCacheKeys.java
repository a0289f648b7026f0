package au.com.obbetix.datafactory.ehcache;

public class GlobalCacheKeys {

	/*
	 * Note:
	 * 1) Please keep the names in uppercase.
	 * 2) Maintain the alphabetical order of constants while adding new.
	 */
	
	public static final String PROCESS_STATUS = "PROCESS_STATUS";
	
	
}
