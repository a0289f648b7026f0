/*
 * Stores and reads string maps in the same session cache that CacheCrud uses. readCache looks the
 * key up twice and returns null when it is absent.
 */
package au.com.obbetix.datafactory.ehcache;

import java.util.HashMap;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

public class GlobalCache {
	
	public void createCache(String cacheKey, HashMap<String, String> data) {
		Cache cache = CacheLoader.getInstance().getCache();
		Element cachedProcessData = new Element(cacheKey, data);
		cache.put(cachedProcessData);
	}
	
	public HashMap<String, String> readCache(String key) {
		Cache cache = CacheLoader.getInstance().getCache();
		HashMap<String, String> cacheMap  = null;
		if (cache.get(key) != null) {
			cacheMap = ((HashMap<String, String>) cache.get(key).getObjectValue());
		}
		return cacheMap;
	}

}
