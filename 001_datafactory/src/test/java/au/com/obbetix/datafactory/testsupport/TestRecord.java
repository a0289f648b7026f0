/*
 * A minimal record with a key and a value, both mapped to Solr fields of the same names. The key
 * alone forms its reconstructible id.
 */
package au.com.obbetix.datafactory.testsupport;

import au.com.obbetix.datafactory.data.BaseAbstractDataRecord;
import au.com.obbetix.datafactory.data.MetaData;

import org.apache.solr.client.solrj.beans.Field;

/**
 * A test source's record: a key and a value.
 */
public class TestRecord extends BaseAbstractDataRecord {
	private static final long serialVersionUID = 1L;

	@Field("key")
	public String key;

	@Field("value")
	public String value;

	/**
	 * Builds a record without metadata, as the sender tests use for packages that never reach a
	 * core.
	 */
	public TestRecord() {
	}

	public TestRecord(MetaData metaData, String key, String value) {
		super(metaData);
		this.key = key;
		this.value = value;
	}

	@Override
	protected void appendReconstructibleId(StringBuilder stringBuilder) {
		// Two records with the same key give the same id part.
		stringBuilder.append(key);
	}
}
