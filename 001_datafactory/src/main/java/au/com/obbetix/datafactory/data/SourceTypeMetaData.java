/*
 * Holds descriptive metadata for a source: its type, document type, region, user, data type and
 * franchise name, plus the time it was indexed, kept twice, as formatted text and as epoch
 * milliseconds. Each persisted field is mapped both to a Solr document field through @Field and to
 * an XML element through JAXB field access. setMetaIndexedAndUpdated fills both time fields from
 * one Date so they agree, while the separate setters can let them diverge. The copy constructor
 * carries every field across, including the one kept out of XML.
 */
package au.com.obbetix.datafactory.data;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import org.apache.solr.client.solrj.beans.Field;

@XmlType
@XmlAccessorType(XmlAccessType.FIELD)
public class SourceTypeMetaData implements Serializable {

	/**
	 * formatter for stored data in MetaData
	 */
	public static final String FORMAT_PATTERN_META_DATE = "yyyyMMddHHmmss";

	
	public static final String META_DOCUMENT_TYPE_VALUE = "META_DATA";

	@Field("meta_sourcetype")
	@XmlElement
	private String metaSourceType;

	@Field("meta_documenttype")
	@XmlElement
	private String metaDocumentType;

	/*
	 * metaIndex time
	 */
	@Field("meta_indexed")
	@XmlElement
	private String metaIndexed;

	/*
	 * metaIndex time in long
	 */
	@Field("meta_updated")
	@XmlElement
	private long metaUpdated;

	@Field("meta_user")
	@XmlElement
	private String metaUser;

	@Field("fr_sourcedatatype")
	@XmlElement
	private String frSourcedataType;

	@Field("fr_franchisename")
	@XmlElement
	private String frFranchiseName;

	@Field("meta_sourceregion")
	@XmlElement
	private String metaSourceRegion;

	@XmlTransient
	private String metaSourcenamePropertyValue;

	public SourceTypeMetaData() {

	}

	/**
	 * Copies all nine fields by plain assignment; a null argument throws NullPointerException.
	 */
	public SourceTypeMetaData(SourceTypeMetaData sourceTypeMetaData) {
		this.metaSourceType = sourceTypeMetaData.metaSourceType;
		this.metaDocumentType = sourceTypeMetaData.metaDocumentType;
		this.metaIndexed = sourceTypeMetaData.metaIndexed;
		this.metaUpdated = sourceTypeMetaData.metaUpdated;
		this.metaUser = sourceTypeMetaData.metaUser;
		this.frSourcedataType = sourceTypeMetaData.frSourcedataType;
		this.frFranchiseName = sourceTypeMetaData.frFranchiseName;
		this.metaSourceRegion = sourceTypeMetaData.metaSourceRegion;
		this.metaSourcenamePropertyValue = sourceTypeMetaData.metaSourcenamePropertyValue;
	}

	public String getMetaDocumentType() {
		return metaDocumentType;
	}

	public void setMetaDocumentType(String metaDocumentType) {
		this.metaDocumentType = metaDocumentType;
	}

	public String getFrSourcedataType() {
		return frSourcedataType;
	}

	public void setFrSourcedataType(String frSourcedataType) {
		this.frSourcedataType = frSourcedataType;
	}

	public String getFrFranchiseName() {
		return frFranchiseName;
	}

	public void setFrFranchiseName(String frFranchiseName) {
		this.frFranchiseName = frFranchiseName;
	}

	public String getMetaSourceRegion() {
		return metaSourceRegion;
	}

	public void setMetaSourceRegion(String region) {
		this.metaSourceRegion = region;
	}

	public String getMetaIndexed() {
		return metaIndexed;
	}

	public long getMetaUpdated() {
		return metaUpdated;
	}

	/**
	 * A new SimpleDateFormat is built on each call because that class is not thread-safe to share.
	 * The text uses the JVM default time zone and always has 14 digits, from year down to second,
	 * while metaUpdated is the time-zone-free millisecond value of the same Date. A null date
	 * throws NullPointerException.
	 */
	public void setMetaIndexedAndUpdated(Date date) {
		DateFormat formatter = new SimpleDateFormat(FORMAT_PATTERN_META_DATE);
		metaIndexed = formatter.format(date);
		metaUpdated = date.getTime();
	}

	/**
	 * Sets only the text form; metaUpdated is not changed to match.
	 */
	public void setMetaIndexed(String metaIndexed) {
		this.metaIndexed = metaIndexed;
	}

	public void setMetaUpdated(long metaUpdated) {
		this.metaUpdated = metaUpdated;
	}

	public String getMetaUser() {
		return metaUser;
	}

	public void setMetaUser(String metaUser) {
		this.metaUser = metaUser;
	}

	public String getMetaSourceType() {
		return metaSourceType;
	}

	public void setMetaSourceType(String metaSourceType) {
		this.metaSourceType = metaSourceType;
	}

	public String getMetaSourcenamePropertyValue() {
		return metaSourcenamePropertyValue;
	}

	public void setMetaSourcenamePropertyValue(String metaSourcenamePropertyValue) {
		this.metaSourcenamePropertyValue = metaSourcenamePropertyValue;
	}
}
