/*
 * Static helpers that fetch selected fields of Solr documents. Each method resolves a repository
 * URL from a data source config file named after a source type, then creates a new SolrJ retrieval
 * object on that URL and returns its query result. The retrieveDocument methods use
 * RequestHelper.resolveURL, which looks up the INFOSTORE repository; the retrieveSmartstore
 * methods look up SMARTSTORE. Overloads taking an array of document types return a map of lists,
 * and those taking one type return a single list. Nothing is cached, so every call rereads the
 * config and builds a new retrieval object.
 */
package au.com.obbetix.datafactory.smart.builder;

import au.com.obbetix.datafactory.common.RepositoryType;
import au.com.obbetix.datafactory.smart.RequestHelper;

import java.util.HashMap;
import java.util.List;

import org.apache.solr.common.SolrDocument;

public class BuilderAbstractRetrievalUtils {

    public static HashMap<String, List<SolrDocument>>
    retrieveDocumentSelectedFields(
            BuilderContext context,
            String[] documentType,
            String query,
            String[] fields,
            String sourceType)
            throws Exception {

        // The config file name is the lowercased source type plus "-config.xml", so "Orders" reads
        // "orders-config.xml". A null context is allowed and passes no builder factory to the URL
        // lookup.
        String urlString = RequestHelper.resolveURL(sourceType, context);
        SolrJAbstractDocumentStorageRetrieval abstractDocumentRetrieval = new SolrJAbstractDocumentStorageRetrieval(urlString);

        return abstractDocumentRetrieval.getSolrAbstractDocumentsSelectedFields(documentType, query, fields);

    }

    public static List<SolrDocument>
    retrieveDocumentSelectedFields(
            BuilderContext context,
            String documentType,
            String query,
            String[] fields,
            String sourceType)
            throws Exception {

        String urlString = RequestHelper.resolveURL(sourceType, context);
        SolrJAbstractDocumentStorageRetrieval abstractDocumentRetrieval = new SolrJAbstractDocumentStorageRetrieval(urlString);

        return abstractDocumentRetrieval.getSolrAbstractDocumentsSelectedFields(documentType, query, fields);
    }


    public static List<SolrDocument>
    retrieveDocumentSelectedFields(
            BuilderContext context,
            String documentType,
            String query,
            String[] fields,
            String sourceType,
            int retrieveSize)
            throws Exception {

        String urlString = RequestHelper.resolveURL(sourceType, context);
        // Only this overload passes retrieveSize to the retrieval constructor; the others use that
        // class's default.
        SolrJAbstractDocumentStorageRetrieval abstractDocumentRetrieval = new SolrJAbstractDocumentStorageRetrieval(urlString, retrieveSize);

        return abstractDocumentRetrieval.getSolrAbstractDocumentsSelectedFields(documentType, query, fields);
    }


    /**
     * The rows and startFrom values are passed through so a caller can page by advancing
     * startFrom. The retrieval method takes rows before startFrom and fields last, which differs
     * from the parameter order here.
     */
    public static HashMap<String, List<SolrDocument>>
    retrieveDocumentSelectedFieldsSegmented(
            BuilderContext context,
            String[] documentType,
            String query,
            String[] fields,
            int rows,
            int startFrom,
            String sourceType)
            throws Exception {

        String urlString = RequestHelper.resolveURL(sourceType, context);

        SolrJAbstractSegmentedStorageRetrieval abstractDocumentRetrieval = new SolrJAbstractSegmentedStorageRetrieval(urlString);
        return abstractDocumentRetrieval.getSolrAbstractDocuments(documentType, query, rows, startFrom, fields);

    }

    public static List<SolrDocument>
    retrieveDocumentSelectedFieldsSegmented(
            BuilderContext context,
            String documentType,
            String query,
            String[] fields,
            int rows,
            int startFrom,
            String sourceType)
            throws Exception {

        String urlString = RequestHelper.resolveURL(sourceType, context);
        SolrJAbstractSegmentedStorageRetrieval abstractDocumentRetrieval = new SolrJAbstractSegmentedStorageRetrieval(urlString);

        return abstractDocumentRetrieval.getSolrAbstractDocuments(documentType, query, rows, startFrom, fields);
    }

    public static HashMap<String, List<SolrDocument>> retrieveSmartstoreDocumentSelectedFields(
            BuilderContext context,
            String[] documentType,
            String query,
            String[] fields) throws Exception {

        // The source type is fixed, so the URL always comes from "cataloglist-config.xml" in the
        // SMARTSTORE repository.
        String urlString = RequestHelper.resolveUrlBySourceType("cataloglist", RepositoryType.SMARTSTORE, context);
        SolrJAbstractDocumentStorageRetrieval abstractDocumentRetrieval = new SolrJAbstractDocumentStorageRetrieval(urlString);
        return abstractDocumentRetrieval.getSolrAbstractDocumentsSelectedFields(documentType, query, fields);
    }

    public static HashMap<String, List<SolrDocument>>
    retrieveSmartstoreDocumentSelectedFields(
            BuilderContext context,
            String[] documentType,
            String query,
            String[] fields,
            String sourceName)
            throws Exception {

        // Here sourceName plays the part that sourceType plays in the INFOSTORE methods, and it is
        // lowercased and suffixed the same way.
        String urlString = RequestHelper.resolveUrlBySourceType(sourceName, RepositoryType.SMARTSTORE, context);

        SolrJAbstractDocumentStorageRetrieval abstractDocumentRetrieval = new SolrJAbstractDocumentStorageRetrieval(urlString);
        return abstractDocumentRetrieval.getSolrAbstractDocumentsSelectedFields(documentType, query, fields);
    }

    public static List<SolrDocument>
    retrieveSmartstoreDocumentSelectedFields(
            BuilderContext context,
            String documentType,
            String query,
            String[] fields,
            String sourceName)
            throws Exception {

        String urlString = RequestHelper.resolveUrlBySourceType(sourceName, RepositoryType.SMARTSTORE, context);

        SolrJAbstractDocumentStorageRetrieval abstractDocumentRetrieval = new SolrJAbstractDocumentStorageRetrieval(urlString);
        return abstractDocumentRetrieval.getSolrAbstractDocumentsSelectedFields(documentType, query, fields);

    }

}
