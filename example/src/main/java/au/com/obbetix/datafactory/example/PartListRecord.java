package au.com.obbetix.datafactory.example;

import au.com.obbetix.datafactory.smart.data.AbstractSmartRecord;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import org.apache.solr.client.solrj.beans.Field;

/**
 * One part in the smartstore: the PARTLIST document built from a PARTS record of the infostore.
 * Its archive table (PartListRecord) is what retrieveSmartstoreAndSendDb clears before it sends the
 * documents to JMS.
 */
@Entity
public class PartListRecord extends AbstractSmartRecord {
	private static final long serialVersionUID = 1L;
	public static final String TYPE = "PARTLIST";

	/** Database identity key of the archive table, apart from the Solr-bound id. */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int pgId;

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
