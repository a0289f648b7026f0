package au.com.obbetix.datafactory.reader;

import au.com.obbetix.datafactory.data.BaseAbstractDataRecord;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * A caller's entity read by the DATABASESDB tests: a name and a label.
 */
@Entity
public class DbItem extends BaseAbstractDataRecord {
	private static final long serialVersionUID = 1L;

	@Id
	public String name;

	public String label;

	@Override
	protected void appendReconstructibleId(StringBuilder stringBuilder) {
		stringBuilder.append(name);
	}
}
