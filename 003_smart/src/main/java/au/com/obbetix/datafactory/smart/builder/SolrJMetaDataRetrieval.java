/*
 * Reads all metadata matching a query as MetaData beans in pages of 10000 and returns the latest
 * set computed by MetaDataLatestSet.
 */
package au.com.obbetix.datafactory.smart.builder;

import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.data.utils.MetaDataLatestSet;

import java.util.List;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.response.QueryResponse;

public class SolrJMetaDataRetrieval extends SolrJAbstractStorageRetrieval {

    private final static int PORTION_SIZE = 10000;
    private static final Integer SOLRJ_QUERY_ROWS = PORTION_SIZE;

    public SolrJMetaDataRetrieval(String url) throws Exception {
        super(url);
    }

    public MetaData[] getLatestMetaDataRecords(String query) throws Exception {
        int startFrom = 0;

        SolrQuery solrQuery = new SolrQuery();
        solrQuery.setQuery(query);
        solrQuery.setRows(SOLRJ_QUERY_ROWS);

        MetaDataLatestSet metaDataSet = new MetaDataLatestSet();

        List<MetaData> beans;

        // Paging stops at the first page shorter than 10000; with 20000 matches, pages start at 0,
        // 10000 and 20000, the last being empty.
        do {
            solrQuery.setStart(startFrom);

            QueryResponse rsp = server.query(solrQuery);
            beans = rsp.getBeans(MetaData.class);

            metaDataSet.addAll(beans);
            startFrom += SOLRJ_QUERY_ROWS;
        } while (beans.size() == SOLRJ_QUERY_ROWS);

        return metaDataSet.getLatest();
    }
}
