/*
 * Stores a map through GlobalCache under PROCESS_STATUS and expects CacheCrud to return an equal
 * map, showing that both reach the same cache; a key that was never stored reads as null.
 */
package au.com.obbetix.datafactory.ehcache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

/**
 * GlobalCache and CacheCrud share the sessionCache of ehcache.xml.
 */
class GlobalCacheTest {

	@Test
	void mapCachedByOneIsReadByTheOther() {
		HashMap<String, String> status = new HashMap<String, String>();
		status.put("AUXBASE", "RUNNING");

		new GlobalCache().createCache(GlobalCacheKeys.PROCESS_STATUS, status);

		assertEquals(status, new CacheCrud().readCache(GlobalCacheKeys.PROCESS_STATUS));
		assertNull(new GlobalCache().readCache("NOT_CACHED"));
	}
}
