/*
 * Resolves a URL for a data source type. The type becomes a config file name,
 * DataSourcePropertiesReader reads that file, and the same reader resolves the URL for the chosen
 * repository. The two-argument resolveURL always uses INFOSTORE.
 */
package au.com.obbetix.datafactory.info;

import au.com.obbetix.datafactory.common.DataSourcePropertiesReader;
import au.com.obbetix.datafactory.common.RepositoryType;
import au.com.obbetix.datafactory.dataimport.IBuildersFactory;

import org.apache.commons.configuration.Configuration;

public class RequestHelperInfo {

	public static String resolveURL(String sourceType, IBuildersFactory factory) throws Exception {
		return resolveUrlBySourceType(sourceType, RepositoryType.INFOSTORE, factory);
	}

	public static String resolveUrlBySourceType(String sourceType, RepositoryType repositoryType, IBuildersFactory factory)
			throws Exception {
		String sourceDescriptorFileNameSufix = "-config.xml";
		// For example, sourceType "Parts" gives "parts-config.xml"; a null sourceType throws
		// NullPointerException here.
		String configFileName = sourceType.toLowerCase() + sourceDescriptorFileNameSufix;
		return resolveURL(configFileName, repositoryType, factory);
	}

	public static String resolveURL(String documentConfigFileName, RepositoryType repository, IBuildersFactory factory)
			throws Exception {
		Configuration config = DataSourcePropertiesReader.readDataSourceConfig(documentConfigFileName);
		return DataSourcePropertiesReader.resolveURL(repository, config, factory);
	}
}
