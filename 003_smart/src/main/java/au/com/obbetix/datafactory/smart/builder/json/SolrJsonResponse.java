/*
 * Holds one parsed Solr JSON reply: the header's status, QTime and request params, then the
 * response's numFound, start and the docs list typed as C. Instances are filled through the
 * setters and read back through the getters.
 */
package au.com.obbetix.datafactory.smart.builder.json;

import java.util.Collection;
import java.util.HashMap;

/**
 * A Solr JSON reply as SolrJsonAbstractStorageRetrieval reads it: the header values, then
 * numFound, start and the docs bound to C.
 */
public class SolrJsonResponse<C extends Collection<?>>
{
	private String status;
	private String qtime;
	private HashMap<String, String> params;
	/**
	 * This is the total match count from the reply, not the size of docs. After a records
	 * post-processor drops entries, docs can be shorter: in SmartRetrievalTest three are found and
	 * two kept.
	 */
	private int numFound;
	private int start;
	private C docs;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getQtime() {
		return qtime;
	}

	public void setQtime(String qtime) {
		this.qtime = qtime;
	}

	public HashMap<String, String> getParams() {
		return params;
	}

	public void setParams(HashMap<String, String> params) {
		this.params = params;
	}

	public int getNumFound() {
		return numFound;
	}

	public void setNumFound(int numFound) {
		this.numFound = numFound;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public C getDocs() {
		return docs;
	}

	public void setDocs(C docs) {
		this.docs = docs;
	}
}
