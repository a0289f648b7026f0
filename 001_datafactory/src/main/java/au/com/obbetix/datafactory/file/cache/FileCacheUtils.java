package au.com.obbetix.datafactory.file.cache;

import au.com.obbetix.datafactory.common.ApplicationPropertiesReader;
import au.com.obbetix.datafactory.monitor.data.Catalogue;

import java.util.Set;

/**
 * Persists the serialized affectedCatalogues objects 
 */
public class FileCacheUtils {
	/**
	 * One path (affected.catalogues.file.name) shared by persist, read and delete. Each call opens a
	 * new FileCache on it, so persisting appends to the existing file.
	 */
	private final static String fileNameForAffectedCatalogues = ApplicationPropertiesReader.getAffectedCataloguesFileName();

	public void persistCacheForAffectedCatalogues(Set<Catalogue> affectedCatalogues) {
		FileCache fileCache = new FileCache(fileNameForAffectedCatalogues);
		fileCache.serializeObjects(affectedCatalogues);
	}
	
	public Set<Catalogue> readCacheForAffectedCatalogues() {
		FileCache fileCache = new FileCache(fileNameForAffectedCatalogues);
		return fileCache.deSerializeObjects();
	}
	
	public void deletePersistenceCache() {
		FileCache fileCache = new FileCache(fileNameForAffectedCatalogues);
		fileCache.deleteSerializedObjects();
	}
}
