/*
 * Builds one CacheManager when the class is first used, from ehcache.xml found through the
 * thread's context class loader. Every caller gets the cache named sessionCache from that one
 * manager.
 */
package au.com.obbetix.datafactory.ehcache;

import java.net.URL;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;

public class CacheLoader {
	private static final CacheLoader instance = new CacheLoader();
	private static final String SESSION_CACHE = "sessionCache";
	
	private CacheManager cacheManager;

	private CacheLoader() {
		this.init();
	}
	
	public static CacheLoader getInstance() {
		return instance;
	}
	
	/**
	 * init is public, so a later call builds a new manager that replaces the one set here.
	 */
	public void init() {
		URL url = Thread.currentThread().getContextClassLoader().getResource("ehcache.xml");
	    // CacheManager configured from ehcache.xml on the classpath
	    cacheManager = new CacheManager(url);
	}
	
	public Cache getCache() {
	    return cacheManager.getCache(SESSION_CACHE);
	}
}
