/*
 * Base for records that SolrJ fills from Solr documents through @Field and that JPA maps as a
 * superclass. It holds the record id, source region, document type and numeric Solr id. Subclasses
 * decide how the record id and document type are produced.
 */
package au.com.obbetix.datafactory.smart.data;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import org.apache.solr.client.solrj.beans.Field;

@MappedSuperclass
public abstract class AbstractSmartRecord implements ISmartRecord, Serializable {

	private static final long serialVersionUID = 1L;

	@Field("recordId")
	@Column(columnDefinition ="text")
	protected String recordId;

	@Field("meta_sourceregion")
	protected String sourceRegion;

	@Field("meta_documenttype")
	protected String metaDocumentType;

	@Field("id")
	protected int id;

	public abstract String getRecordId();

    /**
     * Calls the subclass's getMetaDocumenttype while the base part is still being built, before
     * the subclass constructor body runs.
     */
    public AbstractSmartRecord(){
        this.metaDocumentType = getMetaDocumenttype();
    }

    /**
     * This constructor leaves metaDocumentType unset.
     */
    public AbstractSmartRecord(String sourceRegion){
        this.sourceRegion = sourceRegion;
    }
    
	/**
	 * Calls getRecordId only for its side effect. Subclasses that fill recordId lazily, such as
	 * VersionSummaryRecord, have it set after this call.
	 */
	public void initConstructableFields() {
		this.getRecordId();
	}
	
	public String getSourceRegion() {
		return sourceRegion;
	}

	public void setSourceRegion(String sourceRegion) {
		this.sourceRegion = sourceRegion;
	}

    public abstract String getMetaDocumenttype();

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
		
	}

    
}
