/*
 * Static helpers that read metadata records and selected document fields from Solr. The metadata
 * methods resolve the INFOSTORE URL for a source type, build a query matching META_DATA documents
 * for that source, and return the latest records from SolrJMetaDataRetrieval. The deprecated
 * method takes a config file name and repository directly rather than deriving them from a source
 * type.
 */
package au.com.obbetix.datafactory.smart.builder;

import au.com.obbetix.datafactory.common.DataSourcePropertiesReader;
import au.com.obbetix.datafactory.common.RepositoryType;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.smart.RequestHelper;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.configuration.Configuration;
import org.apache.solr.common.SolrDocument;

public class BuilderRetrievalUtils {

    public static MetaData[] retrieveMetaData(String sourceType)
            throws Exception {

        String urlString = RequestHelper.resolveURL(sourceType);
        StringBuilder query = new StringBuilder();
        // For sourceType "orders" the query is "meta_documenttype:META_DATA meta_sourcetype:orders
        // " with a trailing space. The argument is inserted as given, not lowercased.
        query.append("meta_documenttype:META_DATA")
                .append(" meta_sourcetype:")
                .append(sourceType)
                .append(' ');

        SolrJMetaDataRetrieval storageRetrieval = new SolrJMetaDataRetrieval(urlString);
        return storageRetrieval.getLatestMetaDataRecords(query.toString());
    }

    public static MetaData[] retrieveMetaData(String sourceType, BuilderContext context)
            throws Exception {

        String urlString = RequestHelper.resolveURL(sourceType, context);
        // The source type written into the query is read from the config file rather than taken
        // from the argument, so the two may differ.
        Configuration config = DataSourcePropertiesReader.getConfigFile(sourceType);
        String sourceTypeConfig = DataSourcePropertiesReader.getSourceType(config);
        StringBuilder query = new StringBuilder();
        query.append("meta_documenttype:META_DATA")
                .append(" meta_sourcetype:")
                .append(sourceTypeConfig)
                .append(' ');

        SolrJMetaDataRetrieval storageRetrieval = new SolrJMetaDataRetrieval(urlString);
        return storageRetrieval.getLatestMetaDataRecords(query.toString());
    }

    @Deprecated
    public static HashMap<String, List<SolrDocument>>
    retrieveAbstractDocumentSelectedFields(
            String[] documentType,
            String query,
            String[] fields,
            String documentConfigFileName,
            RepositoryType repositoryType)
            throws Exception {

        // The file name is used as given, with no lowercasing and no "-config.xml" suffix added.
        String urlString = RequestHelper.resolveURL(documentConfigFileName, repositoryType);
        SolrJAbstractDocumentStorageRetrieval abstractDocumentRetreival = new SolrJAbstractDocumentStorageRetrieval(urlString);

        return abstractDocumentRetreival.getSolrAbstractDocumentsSelectedFields(documentType, query, fields);
    }

}
