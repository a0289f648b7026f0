package au.com.obbetix.datafactory.parser;

import au.com.obbetix.datafactory.builder.IBuilder;
import au.com.obbetix.datafactory.common.RecordIdGenerator;
import au.com.obbetix.datafactory.common.RepositoryType;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;

import java.util.HashSet;
import java.util.Set;

/**
 * Abstract record parser implements all standard functionality to all record
 * parsers.
 * 
 */
public class AbstractRecordParser implements IRecordParser {
	/**
	 * Provide information about source being scraped
	 */
	protected MetaData metaData;
	/**
	 * Provide information about currently processing source
	 */
	protected SourceProcessMonitor sourceProcessMonitor;
	/**
	 * Whenever we should control the catalogue code between different records
	 */
	protected boolean catalogueCodeMonitored;
	/**
	 * Null until setRepositoryType is called.
	 */
	protected RepositoryType repositoryType;

	/**
	 * @param metaData
	 *            source description
	 * @param parentDirectoryName
	 *            the path to the source root directory
	 * @param spmtr
	 *            provide information about currently processing source
	 */
	public AbstractRecordParser(MetaData metaData, String parentDirectoryName,
			SourceProcessMonitor spmtr) {
		// The given MetaData is changed in place, its directory name overwritten, so it must not
		// be null.
		this.metaData = metaData;
		this.metaData.setDirectoryName(parentDirectoryName);
		this.sourceProcessMonitor = spmtr;
	}
	
	/**
	 * Generate new unique identifier, which will be used in data storage as primary key
	 * 
	 * @return new unique identifier as a string
	 */
	protected String generateId(){
		return RecordIdGenerator.nextId();
	}

	/**
	 * @return the metaData
	 */
	public MetaData getMetaData() {
		return metaData;
	}

	/**
	 * @return the sourceProcessMonitor
	 */
	public SourceProcessMonitor getSourceProcessMonitor() {
		return sourceProcessMonitor;
	}

	/**
	 * When false, addAffectedCatalogueCode records nothing. Codes seen meanwhile are not
	 * remembered, so they are reported if they reappear after monitoring is switched back on.
	 */
	protected boolean doMonitoring = true;
	/**
	 * set of catalogue codes which are found in the records files for the
	 * parsed source.
	 */
	private Set<String> affectedCatalogueCodes = new HashSet<String>();

	/**
	 * Save a found catalogue code once and report it to the source process
	 * monitor as an affected catalogue.
	 * 
	 * @param catalogueCode
	 *            catalogue's code
	 */
	protected void addAffectedCatalogueCode(String catalogueCode) {
		// Each code reaches the source process monitor once per parser, paired with this source's
		// type and region. A null code is handled like any other value.
		if (doMonitoring && !affectedCatalogueCodes.contains(catalogueCode)) {
			affectedCatalogueCodes.add(catalogueCode);
			sourceProcessMonitor.addAffectedCatalogue(metaData
					.getMetaSourceType(), metaData.getMetaSourceRegion(),
					catalogueCode);
		}
	}

	/**
	 * @param doMonitoring the doMonitoring to set
	 */
	public void setDoMonitoring(boolean doMonitoring) {
		this.doMonitoring = doMonitoring;
	}

	/**
	 * Enable parser to monitor the catalogue of each record
	 * 
	 * @param doCatalogueCodeMonitoring
	 *            whenever parser must monitor catalogue's code
	 */
	public void setCatalogueCodeMonitored(boolean doCatalogueCodeMonitoring) {
		this.catalogueCodeMonitored = doCatalogueCodeMonitoring;
	}

	/**
	 * Return parsers repository type.
	 * 
	 * @return repo type to witch data is inserted while parsing
	 */
	public RepositoryType getRepositoryType() {
		return repositoryType;
	}

	/**
	 * Set repository type for processor
	 * 
	 * @param repositoryType
	 *            repo type to witch data is inserted while parsing
	 */
	public void setRepositoryType(RepositoryType repositoryType) {
		this.repositoryType = repositoryType;
	}

	/**
	 * Null until setStorageBuilder is called.
	 */
	private IBuilder storageBuilder;
	/**
	 * Return record storage builder.
	 * 
	 * @return the storage builder
	 */
	protected IBuilder getStorageBuilder() {
		return storageBuilder;
	}

	/**
	 * Set new record storage builder
	 * 
	 * @param storageBuilder
	 *            the storage builder to set
	 */
	public void setStorageBuilder(IBuilder storageBuilder) {
		this.storageBuilder = storageBuilder;
	}
}
