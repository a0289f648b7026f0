/*
 * Carries the part number and description of one parsed CSV row, bound to the PartNumber and
 * Description Solr fields that PartsSmartstoreBuilder later reads back.
 */
package au.com.obbetix.datafactory.example;

import au.com.obbetix.datafactory.data.BaseAbstractDataRecord;
import au.com.obbetix.datafactory.data.MetaData;

import org.apache.solr.client.solrj.beans.Field;

/**
 * One row of a parts CSV file.
 */
public class PartRecord extends BaseAbstractDataRecord {
	private static final long serialVersionUID = 1L;

	@Field("PartNumber")
	private String partNumber;

	@Field("Description")
	private String description;

	public PartRecord() {
	}

	public PartRecord(MetaData metaData, String partNumber, String description) {
		super(metaData);
		this.partNumber = partNumber;
		this.description = description;
	}

	@Override
	protected void appendReconstructibleId(StringBuilder stringBuilder) {
		stringBuilder.append(partNumber);
	}

	public String getPartNumber() {
		return partNumber;
	}

	public String getDescription() {
		return description;
	}
}
