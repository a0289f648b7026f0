/*
 * Describes one version of a document type as a JPA entity that is also a Solr bean. Every
 * constructor stamps metaIndexed with the current time. The descriptor is built either from a bare
 * document type plus that time, or from four values of a MetaData joined with '^'. The record id
 * is derived lazily from the document type and region and then cached, and initConstructableFields
 * forces that derivation. Several IDataRecord methods return fixed values.
 */
package au.com.obbetix.datafactory.data;

import au.com.obbetix.datafactory.common.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import org.apache.solr.client.solrj.beans.Field;

@Entity
public class VersionRecord implements IDataRecord {

	private static final long serialVersionUID = 1L;
	public final static String VERSION_RECORD_TYPE = "VERSION";

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "pgId", nullable = false, unique = true)
	private int pgId;

	@Field("versionDescriptor")
	private String versionDescriptors[];

	@Field("versionDocType")
	private String versionDocType;

	@Field("recordId")
	private String recordId;

	@Field("meta_sourceregion")
	protected String metaSourceRegion;

	/**
	 * time when date was indexed, yyyyMMddHHmmss
	 */
	@Field("meta_indexed")
	protected String metaIndexed;

	/**
	 * Defaults to VERSION so every instance is tagged as a version record unless the setter
	 * changes it.
	 */
	@Field("meta_documenttype")
	protected String metaDocumentType = VERSION_RECORD_TYPE;

	public VersionRecord(String documentType) {
		versionDescriptors = getVersionDescriptor(documentType);
		versionDocType = documentType;
		metaIndexed = getProcessedDate();
	}

	public VersionRecord() {
		metaIndexed = getProcessedDate();
	}

	public VersionRecord(MetaData metaData) {
		versionDescriptors = new String[] { getVersionDescriptor(metaData) };
		versionDocType = metaData.getMetaSourceType();
		metaSourceRegion = metaData.getMetaSourceRegion();
		metaIndexed = getProcessedDate();
	}

	@Override
	public void initConstructableFields() {
		getRecordId();
	}

	@Override
	public String getRecordId() {
		// Built on first call and cached, so later changes to versionDocType or metaSourceRegion
		// do not alter it; only setRecordId does. With versionDocType PRODUCT the id is
		// VERSIONPRODUCT followed by Utils.notNull of the region; a null type is appended as the
		// text null.
		if (recordId == null)
			recordId = VERSION_RECORD_TYPE + versionDocType + Utils.notNull(metaSourceRegion);

		return recordId;
	}

	/**
	 * Yields a one-element array such as PRODUCT^ followed by the 14-digit current time.
	 */
	public static String[] getVersionDescriptor(String documentType) {
		StringBuilder versionDescriptor = new StringBuilder();
		versionDescriptor.append(documentType).append('^').append(getProcessedDate());

		return new String[] { versionDescriptor.toString() };
	}

	private static String getProcessedDate() {
		Date date = new Date();
		DateFormat formatter = new SimpleDateFormat(SourceTypeMetaData.FORMAT_PATTERN_META_DATE);
		return formatter.format(date);
	}

	/**
	 * Joins source type, indexed time, full source path and received value with '^', giving
	 * A^t^p^r; StringBuilder.append writes any null part as null.
	 */
	public String getVersionDescriptor(MetaData metaData) {
		StringBuilder versionDescriptor = new StringBuilder();
		versionDescriptor.append(metaData.getMetaSourceType()).append('^').append(metaData.getMetaIndexed())
				.append('^').append(metaData.getFullSourcePath()).append('^').append(metaData.getMetaReceived());

		return versionDescriptor.toString();
	}

	public String getMetaIndexed() {
		return metaIndexed;
	}

	public void setMetaIndexed(String metaIndexed) {
		this.metaIndexed = metaIndexed;
	}

	public String[] getVersionDescriptors() {
		return versionDescriptors;
	}

	public void setVersionDescriptors(String[] versionDescriptor) {
		this.versionDescriptors = versionDescriptor;
	}

	public String getVersionDocType() {
		return versionDocType;
	}

	public void setVersionDocType(String versionDocType) {
		this.versionDocType = versionDocType;
	}

	public String getMetaSourceRegion() {
		return metaSourceRegion;
	}

	public void setMetaSourceRegion(String metaSourceRegion) {
		this.metaSourceRegion = metaSourceRegion;
	}

	public String getMetaDocumentType() {
		return metaDocumentType;
	}

	public void setMetaDocumentType(String metaDocumentType) {
		this.metaDocumentType = metaDocumentType;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	@Override
	public String getCatalogueCode() {
		return null;
	}

	@Override
	public String getId() {
		return null;
	}

	/**
	 * In LatestRecordFilter a version record therefore never displaces a stored record of the same
	 * type with a non-negative time, and getDataHolder removes it because isAddFlag returns false.
	 */
	@Override
	public long getMetaUpdated() {
		return 0;
	}

	@Override
	public boolean isAddFlag() {
		return false;
	}

	@Override
	public void setMetaRecordId(String metaDataId) {
	}

}
