package au.com.obbetix.datafactory.example;

import au.com.obbetix.datafactory.smart.data.AbstractSmartRecord;

import org.apache.solr.client.solrj.beans.Field;

/**
 * One part in the smartstore: the PARTLIST document built from a PARTS record of the infostore.
 */
public class PartListRecord extends AbstractSmartRecord {
	private static final long serialVersionUID = 1L;
	public static final String TYPE = "PARTLIST";

	@Field("PartNumber")
	private String partNumber;

	@Field("Description")
	private String description;

	public PartListRecord() {
	}

	public PartListRecord(String partNumber, String description) {
		this.partNumber = partNumber;
		this.description = description;
	}

	@Override
	public String getRecordId() {
		if (recordId == null) {
			recordId = TYPE + partNumber;
		}
		return recordId;
	}

	@Override
	public String getMetaDocumenttype() {
		return TYPE;
	}

	public String getPartNumber() {
		return partNumber;
	}

	public String getDescription() {
		return description;
	}
}
