/*
 * Value object pairing a document type with a region. equals and hashCode cover both fields, so it
 * works as a key for hash sets and maps.
 */
package au.com.obbetix.datafactory.monitor.data;

/**
 * A document type affected by a source in one region.
 */
public class RegionDocument {
	public final String documentType;
	public final String region;

	public RegionDocument(String docType, String region) {
		this.documentType = docType;
		this.region = region;
	}

	@Override
	public int hashCode() {
		// Neither field may be null, or hashing throws. The shift keeps a pair from usually
		// hashing like its mirror image.
		return (documentType.hashCode() << 8) + region.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		RegionDocument other = (RegionDocument) obj;
		return documentType.equals(other.documentType) && region.equals(other.region);
	}
}
