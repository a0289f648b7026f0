package au.com.obbetix.datafactory.parser.dto;

import java.io.Serializable;

import org.apache.solr.client.solrj.beans.Field;

/**
 * Base of the documents sent to the price core: the unique key id.
 */
public abstract class BaseAbstractDto implements Serializable {

	@Field("id")
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
