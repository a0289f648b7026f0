/*
 * Puts a string map into the shared session cache under a key and reads it back. Both methods
 * fetch the cache from the CacheLoader singleton on each call.
 */
package au.com.obbetix.datafactory.ehcache;

import java.util.HashMap;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

public class CacheCrud {

	public void createCache(String cacheKey, HashMap<String, String> data) {
		Cache cache = CacheLoader.getInstance().getCache();
		Element cachedProcessData = new Element(cacheKey, data);
		cache.put(cachedProcessData);
	}

	public HashMap<String, String> readCache(String key) {
		Cache cache = CacheLoader.getInstance().getCache();
		HashMap<String, String> cacheMap = null;
		Element element = cache.get(key);
		// A key that is absent or evicted yields null, not an empty map.
		if (element != null) {
			cacheMap = ((HashMap<String, String>) element.getObjectValue());
		}
		return cacheMap;
	}
}
