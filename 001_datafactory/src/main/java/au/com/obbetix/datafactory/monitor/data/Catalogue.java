package au.com.obbetix.datafactory.monitor.data;

import java.io.Serializable;

/**
 * The class holds all scope information for the catalogue: document type,
 * region and catalogue code.
 * 
 */
public class Catalogue implements Serializable {
	private static final long serialVersionUID = 1L;

	public String documentType;
	public String region;
	public String catalogueCode;

	/**
	 * Cached when reset runs. Assign the public fields only through reset so hashCode stays in
	 * step with equals.
	 */
	private int hashCode;

	/**
	 * Constructor of the new instance of the class
	 * 
	 * @param docType
	 *            source type
	 * @param region
	 *            region
	 * @param catalogueCode
	 *            catalogue's code
	 */
	public Catalogue(String docType, String region, String catalogueCode) {
		reset(docType, region, catalogueCode);
	}

	/**
	 * Update properties of the instance by given new parameters
	 * 
	 * @param docType
	 *            source type
	 * @param region
	 *            region
	 * @param catalogueCode
	 *            catalogue's code
	 */
	public void reset(String docType, String region, String catalogueCode) {
		this.documentType = docType;
		this.region = region;
		this.catalogueCode = catalogueCode;
		// All three values must be non-null, because both the hash and equals call methods on
		// them.
		this.hashCode = documentType.hashCode() << 16 + region.hashCode() << 8
				+ catalogueCode.hashCode();
	}

	@Override
	public int hashCode() {
		return this.hashCode;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Catalogue other = (Catalogue) obj;
		return region.equals(other.region) && catalogueCode.equals(other.catalogueCode)
				&& documentType.equals(other.documentType);
	}
}
