/*
 * One key and its collection of records as an XML element; classes in this package set key and
 * values directly, while getRecords and setRecords read and replace values.
 */
package au.com.obbetix.datafactory.data.jaxb;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType
@XmlAccessorType(XmlAccessType.FIELD)
public class MapEntryWrapper {

	@XmlElement
	protected String key;
	
	@XmlElement
	protected Collection values;

	public Collection getRecords() {
		return values;
	}

	public void setRecords(Collection records) {
		this.values = records;
	}


}
