/*
 * Turns the grouped Solr documents returned by SmartstoreAbstractRetrievalUtils into typed beans.
 * Each public method fetches a map and passes it to one of two private binders. The binders
 * convert each non-empty group into instances of classTypes with SolrJ's DocumentObjectBinder and
 * join all groups into one list. Catalogue fetches give BaseAbstractDataRecord lists, and
 * smartstore fetches give AbstractSmartRecord lists. The element type is checked only by unchecked
 * casts, so classTypes has to be a subtype of the declared element type, or callers get a
 * ClassCastException when they read elements.
 */
package au.com.obbetix.datafactory.smart.util;

import au.com.obbetix.datafactory.data.BaseAbstractDataRecord;
import au.com.obbetix.datafactory.smart.builder.BuilderContext;
import au.com.obbetix.datafactory.smart.data.AbstractSmartRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.solr.client.solrj.beans.DocumentObjectBinder;
import org.apache.solr.common.SolrDocument;
import org.apache.solr.common.SolrDocumentList;

public class SmartstoreRetrievalUtils {

    private static final Logger logger = Logger.getLogger(SmartstoreRetrievalUtils.class);

    public static List<BaseAbstractDataRecord> getAbstractDataRecord(BuilderContext context, String[] documentType, String query, Class classTypes) throws Exception{
        HashMap<String, List<SolrDocument>> abstractMap = SmartstoreAbstractRetrievalUtils.retrieveDocument(context, documentType, query);
       return getBaseAbstractDataRecord(abstractMap, classTypes);
    }


    public static List<BaseAbstractDataRecord> getAbstractDataRecordSelectedFields(BuilderContext context, String[] documentType, String query, Class classTypes, String[] fields) throws Exception{
        HashMap<String, List<SolrDocument>> abstractMap = SmartstoreAbstractRetrievalUtils.retrieveDocumentSelectedFields(context, documentType, query, fields);
        return getBaseAbstractDataRecord(abstractMap, classTypes);
    }

    public static List<BaseAbstractDataRecord> getAbstractDataRecordSelectedFieldsSegmented(BuilderContext context, String[] documentType, String query, Class classTypes, String[] fields, int rows, int startFrom) throws Exception{
        HashMap<String, List<SolrDocument>> abstractMap = SmartstoreAbstractRetrievalUtils.retrieveDocumentSelectedFieldsSegmented(context, documentType, query, fields, rows, startFrom);
        return getBaseAbstractDataRecord(abstractMap, classTypes);
    }



    /**
     * Reads from the smartstore "cataloglist" source and binds the results as AbstractSmartRecord
     * subclasses.
     */
    public static List<AbstractSmartRecord> getAbstractSmartRecord(BuilderContext context, String[] documentType, String query, Class classTypes) throws Exception{
        HashMap<String, List<SolrDocument>> abstractMap = SmartstoreAbstractRetrievalUtils.retrieveSmartstoreDocument(context, documentType, query);
        return getAbstractSmartRecord(abstractMap, classTypes);
    }

    public static List<AbstractSmartRecord> getAbstractSmartRecordSegmented(BuilderContext context, String[] documentType, String query, Class classTypes, int rows, int startFrom) throws Exception{
        HashMap<String, List<SolrDocument>> abstractMap = SmartstoreAbstractRetrievalUtils.retrieveSmartstoreDocumentSegmented(context, documentType, query, rows, startFrom);
        return getAbstractSmartRecord(abstractMap, classTypes);
    }

    public static List<AbstractSmartRecord> getAbstractSmartRecordSelectedFields(BuilderContext context, String[] documentType, String query, Class classTypes, String[] fields) throws Exception{
        HashMap<String, List<SolrDocument>> abstractMap = SmartstoreAbstractRetrievalUtils.retrieveSmartstoreDocumentSelectedFields(context, documentType, query, fields);
        return getAbstractSmartRecord(abstractMap, classTypes);
    }


    /**
     * Returns null, not an empty list, when the map holds no documents at all. Callers must check
     * for null before using the result.
     */
    private static List<BaseAbstractDataRecord> getBaseAbstractDataRecord(HashMap<String, List<SolrDocument>> abstractMap, Class classTypes){
        List<BaseAbstractDataRecord> results = null;
        DocumentObjectBinder binder = new DocumentObjectBinder();
        ArrayList<Object> beanLists = new ArrayList<Object>();
        for(Map.Entry<String, List<SolrDocument>> entry : abstractMap.entrySet()){
            String key = entry.getKey();
            List<SolrDocument> list = entry.getValue();
            // Null and empty groups are skipped, so a map that contains only empty lists also
            // gives null.
            if(list != null && list.size() > 0){
                // The documents are copied into a SolrDocumentList because that is the type
                // DocumentObjectBinder.getBeans accepts.
                SolrDocumentList docs = new SolrDocumentList();
                for(SolrDocument doc : list){
                    docs.add(doc);
                }
                beanLists.add(binder.getBeans(classTypes,docs));
            }
        }

        // The list is created on the first bound group. For example, groups of 3 and 2 documents
        // give 5 beans, ordered by HashMap iteration, which follows no set order.
        for(int i=0; i<beanLists.size(); i++){
            if(results == null) results = new ArrayList<BaseAbstractDataRecord>();
            // Unchecked cast: the beans are whatever classTypes built, whatever their real type.
            results.addAll((List<BaseAbstractDataRecord>)beanLists.get(i));
        }
        return results;
    }

    /**
     * Same binding and concatenation as getBaseAbstractDataRecord, typed for AbstractSmartRecord.
     * It also returns null when nothing was bound.
     */
    private static List<AbstractSmartRecord> getAbstractSmartRecord(HashMap<String, List<SolrDocument>> abstractMap, Class classTypes){
        DocumentObjectBinder binder = new DocumentObjectBinder();
        ArrayList<Object> beanLists = new ArrayList<Object>();
        for(Map.Entry<String, List<SolrDocument>> entry : abstractMap.entrySet()){
            String key = entry.getKey();
            List<SolrDocument> list = entry.getValue();
            if(list != null && list.size() > 0){
                SolrDocumentList docs = new SolrDocumentList();
                for(SolrDocument doc : list){
                    docs.add(doc);
                }
            beanLists.add(binder.getBeans(classTypes,docs));
            }
        }
        // Stays null unless at least one group produced beans.
        List<AbstractSmartRecord> results = null;
        for(int i=0; i<beanLists.size(); i++){
            if(results == null) results = new ArrayList<AbstractSmartRecord>();
            results.addAll((List<AbstractSmartRecord>)beanLists.get(i));
        }
        return results;
    }




}
