/*
 * Holds one description string per language, each bound from a Solr field named Description_ plus
 * a language suffix. The accessors read and write the fields without checks. Record id and
 * document type are returned as stored, with nothing derived.
 */
package au.com.obbetix.datafactory.smart.data;

import org.apache.solr.client.solrj.beans.Field;

public class SmartLanguagesDataRecord extends AbstractSmartRecord {

	private static final long	serialVersionUID	= 1L;

	/**
	 * The suffixes on these fields are used exactly as the Solr schema names them, and the field
	 * names repeat them.
	 */
	@Field("Description_ru")
	protected String description_ru;

	@Field("Description_fr")
	protected String description_fr;

	@Field("Description_nl")
	protected String description_nl;

	@Field("Description_es")
	protected String description_es;

	@Field("Description_it")
	protected String description_it;

	@Field("Description_pt")
	protected String description_pt;

	@Field("Description_ja")
	protected String description_ja;

	@Field("Description_de")
	protected String description_de;

	@Field("Description_cn")
	protected String description_cn;

	/**
	 * From here on the fields are private, unlike the protected ones above. Subclasses reach these
	 * five languages only through their accessors.
	 */
	@Field("Description_en")
	private String description_en;

	@Field("Description_da")
	private String description_da;

	@Field("Description_at")
	private String description_at;
	
	@Field("Description_hu")
	private String description_hu ;
	
	@Field("Description_no")
	private String description_no ;

	/**
	 * A description is null when the bound document had no value for its field.
	 */
	public String getDescription_no() {
		return description_no;
	}

	public void setDescription_no(String description_no) {
		this.description_no = description_no;
	}

	public String getDescription_da() {
		return description_da;
	}

	public void setDescription_da(String description_da) {
		this.description_da = description_da;
	}

	public String getDescription_at() {
		return description_at;
	}

	public void setDescription_at(String description_at) {
		this.description_at = description_at;
	}

	public String getDescription_hu() {
		return description_hu;
	}

	public void setDescription_hu(String description_hu) {
		this.description_hu = description_hu;
	}

	public String getDescription_ru() {
		return description_ru;
	}

	public void setDescription_ru(String description_ru) {
		this.description_ru = description_ru;
	}

	public String getDescription_fr() {
		return description_fr;
	}

	public void setDescription_fr(String description_fr) {
		this.description_fr = description_fr;
	}

	public String getDescription_nl() {
		return description_nl;
	}

	public void setDescription_nl(String description_nl) {
		this.description_nl = description_nl;
	}

	public String getDescription_es() {
		return description_es;
	}

	public void setDescription_es(String description_es) {
		this.description_es = description_es;
	}

	public String getDescription_it() {
		return description_it;
	}

	public void setDescription_it(String description_it) {
		this.description_it = description_it;
	}

	public String getDescription_pt() {
		return description_pt;
	}

	public void setDescription_pt(String description_pt) {
		this.description_pt = description_pt;
	}

	public String getDescription_ja() {
		return description_ja;
	}

	public void setDescription_ja(String description_ja) {
		this.description_ja = description_ja;
	}

	public String getDescription_de() {
		return description_de;
	}

	public void setDescription_de(String description_de) {
		this.description_de = description_de;
	}

	public String getDescription_cn() {
		return description_cn;
	}

	public void setDescription_cn(String description_cn) {
		this.description_cn = description_cn;
	}

	public String getDescription_en() {
		return description_en;
	}

	public void setDescription_en(String description_en) {
		this.description_en = description_en;
	}

	/**
	 * Returns the stored field. The base constructor assigns this getter's result before anything
	 * is set, so construction alone leaves the value null. It gets a value when the binder maps
	 * meta_documenttype.
	 */
	@Override
	public String getMetaDocumenttype() {
		return metaDocumentType;
	}

	/**
	 * No default is derived here. The id comes only from binding recordId or from setRecordId.
	 */
	@Override
	public String getRecordId() {
		return recordId;
	}

}
