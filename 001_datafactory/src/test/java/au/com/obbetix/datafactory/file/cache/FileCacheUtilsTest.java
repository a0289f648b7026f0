/*
 * Persists two catalogue sets in turn and expects the read to return only the second, so each
 * persist replaces the earlier content; deleting then removes the file.
 */
package au.com.obbetix.datafactory.file.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import au.com.obbetix.datafactory.common.ApplicationPropertiesReader;
import au.com.obbetix.datafactory.monitor.data.Catalogue;

import java.io.File;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * The affected catalogues persisted to affected.catalogues.file.name, the latest set read back, and
 * the file deleted.
 */
class FileCacheUtilsTest {

	@Test
	void cataloguesArePersistedReadBackAndDeleted() {
		FileCacheUtils cache = new FileCacheUtils();
		// Deletes first so that a file left by an earlier run cannot affect the read.
		cache.deletePersistenceCache();
		Set<Catalogue> catalogues = Set.of(new Catalogue("PARTS", "AU", "C1"), new Catalogue("PARTS", "NZ", "C2"));
		Set<Catalogue> later = Set.of(new Catalogue("PARTS", "AU", "C3"));

		cache.persistCacheForAffectedCatalogues(catalogues);
		cache.persistCacheForAffectedCatalogues(later);

		assertEquals(later, cache.readCacheForAffectedCatalogues());
		cache.deletePersistenceCache();
		// Checks the file at the configured path rather than trusting the cache object.
		assertFalse(new File(ApplicationPropertiesReader.getAffectedCataloguesFileName()).exists());
	}
}
