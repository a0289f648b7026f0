package au.com.obbetix.datafactory.smart;

import au.com.obbetix.datafactory.common.DataSourcePropertiesReader;
import au.com.obbetix.datafactory.common.RepositoryType;
import au.com.obbetix.datafactory.smart.builder.BuilderContext;

import org.apache.commons.configuration.Configuration;

/**
 * Class for resolving repository URL values from the data source config files.
 */
public class RequestHelper {

    /**
     * Always resolves against the INFOSTORE repository. The context may be null, in which case no
     * builder factory is passed on.
     */
    public static String resolveURL(String sourceType, BuilderContext context) throws Exception {
        return resolveUrlBySourceType(sourceType, RepositoryType.INFOSTORE, context);
    }

    /**
     * Same as above, but the lookup gets no builder factory at all.
     */
    public static String resolveURL(String sourceType) throws Exception {
        return resolveUrlBySourceType(sourceType, RepositoryType.INFOSTORE);
    }

    /**
     * This method takes the sourceType string value, converts it to lowercase and appends
     * it with a default String "-config.xml". It then invokes the resolveURL method to resolve
     * the repositoryType URL.
     *
     * @param sourceType     - A name for the data source.
     * @param repositoryType - The repository to resolve the URL for
     * @param context        - Supplies the builder factory, may be null
     * @return String - A URL pointer to the repositoryType value
     */
    public static String resolveUrlBySourceType(String sourceType, RepositoryType repositoryType, BuilderContext context) throws Exception {
        String sourceDescriptorFileNameSufix = "-config.xml";
        // For example, "Listings" becomes "listings-config.xml". A null sourceType throws
        // NullPointerException here. toLowerCase() uses the default locale, so the file name can
        // depend on the JVM locale.
        String configFileName = sourceType.toLowerCase() + sourceDescriptorFileNameSufix;
        return resolveURL(configFileName, repositoryType, context);
    }

    /**
     * This method takes the sourceType string value, converts it to lowercase and appends
     * it with a "-config.xml" suffix. It then invokes the resolveURL method to resolve
     * the repositoryType URL.
     *
     * @param sourceType     - A name for the data source.
     * @param repositoryType - The repository to resolve the URL for
     * @return String - A URL pointer to the repositoryType value
     */
    public static String resolveUrlBySourceType(String sourceType, RepositoryType repositoryType) throws Exception {
        String sourceDescriptorFileNameSufix = "-config.xml";
        // Same file name rule as the context overload above.
        String configFileName = sourceType.toLowerCase() + sourceDescriptorFileNameSufix;
        return resolveURL(configFileName, repositoryType);
    }

    /**
     * Expects a complete config file name, not a source type. The config is re-read on every call;
     * nothing is cached here.
     */
    public static String resolveURL(String documentConfigFileName, RepositoryType repository) throws Exception {
        Configuration config = DataSourcePropertiesReader.readDataSourceConfig(documentConfigFileName);
        return DataSourcePropertiesReader.resolveURL(repository, config);
    }

    public static String resolveURL(String documentConfigFileName, RepositoryType repository, BuilderContext context) throws Exception {
        Configuration config = DataSourcePropertiesReader.readDataSourceConfig(documentConfigFileName);
        // A null context is accepted, and a null factory is passed in its place.
        return DataSourcePropertiesReader.resolveURL(repository, config, context != null ? context.getBuilderFactory() : null);
    }

}
