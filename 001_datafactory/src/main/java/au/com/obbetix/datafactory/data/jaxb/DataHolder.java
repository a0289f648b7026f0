/*
 * XML root element carrying records grouped by type as a list of MapEntryWrapper key/values pairs;
 * DataHolderFactory and LatestRecordFilter fill the list directly and DataHolderFacade reads it
 * back into a map.
 */
package au.com.obbetix.datafactory.data.jaxb;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlType
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class DataHolder
{
	@XmlElement
    protected List<MapEntryWrapper> data;

	public List<MapEntryWrapper> getData() {
		return data;
	}

	public void setData(List<MapEntryWrapper> data) {
		this.data = data;
	}

}
