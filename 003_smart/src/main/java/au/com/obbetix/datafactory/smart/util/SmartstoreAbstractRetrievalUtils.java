/*
 * Static helpers that resolve a Solr endpoint from the builder context, run a document query there
 * and return the matches grouped in a map keyed by string, as built by the retrieval classes.
 * Three helpers use the URL that RequestHelper.resolveURL gives for "CATALOGUE". The other three
 * resolve a SMARTSTORE source by name. Each call builds a new retrieval object and keeps no state,
 * so for the segmented variants the caller tracks rows and startFrom between pages.
 */
package au.com.obbetix.datafactory.smart.util;

import au.com.obbetix.datafactory.common.RepositoryType;
import au.com.obbetix.datafactory.smart.RequestHelper;
import au.com.obbetix.datafactory.smart.builder.BuilderContext;
import au.com.obbetix.datafactory.smart.builder.SolrJAbstractDocumentStorageRetrieval;
import au.com.obbetix.datafactory.smart.builder.SolrJAbstractSegmentedStorageRetrieval;

import java.util.HashMap;
import java.util.List;

import org.apache.solr.common.SolrDocument;

public class SmartstoreAbstractRetrievalUtils {
    

    public static HashMap<String, List<SolrDocument>> retrieveDocument(BuilderContext context, String[] documentType, String query) throws Exception{
        String urlString = RequestHelper.resolveURL("CATALOGUE", context);
        SolrJAbstractDocumentStorageRetrieval abstractDocumentRetreival = new SolrJAbstractDocumentStorageRetrieval(urlString);
        return abstractDocumentRetreival.getSolrAbstractDocuments(documentType, query);
    }


    /**
     * Same endpoint as retrieveDocument, with the returned fields narrowed to the given names.
     */
    public static HashMap<String, List<SolrDocument>> retrieveDocumentSelectedFields(BuilderContext context, String[] documentType, String query, String[] fields) throws Exception{
        String urlString = RequestHelper.resolveURL("CATALOGUE", context);
        SolrJAbstractDocumentStorageRetrieval abstractDocumentRetreival = new SolrJAbstractDocumentStorageRetrieval(urlString);
        return abstractDocumentRetreival.getSolrAbstractDocumentsSelectedFields(documentType, query,fields);
    }

    /**
     * Takes fields before rows and startFrom, but the retrieval call receives rows, startFrom and
     * then fields. Keep this mapping when changing either signature.
     */
    public static HashMap<String, List<SolrDocument>> retrieveDocumentSelectedFieldsSegmented(BuilderContext context, String[] documentType, String query, String[] fields, int rows, int startFrom) throws Exception{
        String urlString = RequestHelper.resolveURL("CATALOGUE", context);
        SolrJAbstractSegmentedStorageRetrieval abstractDocumentRetreival = new SolrJAbstractSegmentedStorageRetrieval(urlString);
        return abstractDocumentRetreival.getSolrAbstractDocuments(documentType, query,rows, startFrom,fields);
    }

    public static HashMap<String, List<SolrDocument>> retrieveSmartstoreDocument(BuilderContext context, String[] documentType, String query) throws Exception{
        // Resolves the "cataloglist" smartstore source rather than the catalogue URL used above.
        String urlString = RequestHelper.resolveUrlBySourceType("cataloglist", RepositoryType.SMARTSTORE, context);
        SolrJAbstractDocumentStorageRetrieval abstractDocumentRetreival = new SolrJAbstractDocumentStorageRetrieval(urlString);
        // Passes null as the field list instead of a caller's selection.
        return abstractDocumentRetreival.getSolrAbstractDocumentsSelectedFields(documentType, query,null);
    }


    public static HashMap<String, List<SolrDocument>> retrieveSmartstoreDocumentSegmented(BuilderContext context, String[] documentType, String query, int rows, int startFrom) throws Exception{
        String urlString = RequestHelper.resolveUrlBySourceType("cataloglist", RepositoryType.SMARTSTORE, context);
        SolrJAbstractSegmentedStorageRetrieval abstractDocumentRetreival = new SolrJAbstractSegmentedStorageRetrieval(urlString);
        // Segmented form of retrieveSmartstoreDocument, with the same source and a null field
        // list.
        return abstractDocumentRetreival.getSolrAbstractDocuments(documentType, query, rows, startFrom, null);
    }

    public static HashMap<String, List<SolrDocument>> retrieveSmartstoreDocumentSelectedFields(BuilderContext context, String[] documentType, String query,String[] fields) throws Exception{
        // Resolves "sectionparts-catman" instead of "cataloglist", so selected-field smartstore
        // queries go to a different source than the two helpers above.
        String urlString = RequestHelper.resolveUrlBySourceType("sectionparts-catman", RepositoryType.SMARTSTORE, context);
        SolrJAbstractDocumentStorageRetrieval abstractDocumentRetreival = new SolrJAbstractDocumentStorageRetrieval(urlString);
        return abstractDocumentRetreival.getSolrAbstractDocumentsSelectedFields(documentType, query,fields);
    }

	
}
