/*
 * Value object for one illustration, identified by region and number. equals and hashCode cover
 * both fields, so equal pairs collapse in hash sets and maps.
 */
package au.com.obbetix.datafactory.monitor.data;

/**
 * An illustration updated by a source: its region and number.
 */
public class Illustration {
	public final String region;
	public final String illustrationNo;

	public Illustration(String region, String illustrationNo) {
		this.region = region;
		this.illustrationNo = illustrationNo;
	}

	@Override
	public int hashCode() {
		// Both fields must be non-null, or hashCode and equals throw NullPointerException. The
		// region hash is shifted eight bits left before adding, so swapped values usually hash
		// apart.
		return (region.hashCode() << 8) + illustrationNo.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		Illustration other = (Illustration) obj;
		return region.equals(other.region) && illustrationNo.equals(other.illustrationNo);
	}
}
