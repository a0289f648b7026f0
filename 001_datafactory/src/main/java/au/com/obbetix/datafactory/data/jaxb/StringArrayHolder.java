/*
 * XML root element carrying a named string array and an int array called hits, exposed as public
 * fields.
 */
package au.com.obbetix.datafactory.data.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlType
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class StringArrayHolder {

	/**
	 * name to describe array
	 */
	@XmlElement
	public String arrayName;

	/**
	 * array
	 */
	@XmlElement
	public String[] array;

	/**
	 * No code here ties the length of hits to that of array.
	 */
	@XmlElement
	public int hits[];
}
