/*
 * A JPA entity that is also a SolrJ bean, holding version and source-file details from a summary
 * document. Its constructor fixes the document type to VERSIONSUMMARY. The record id falls back to
 * that type when it is not set.
 */
package au.com.obbetix.datafactory.smart.data;

import au.com.obbetix.datafactory.common.Utils;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import org.apache.solr.client.solrj.beans.Field;

@Entity
public class VersionSummaryRecord extends AbstractSmartRecord{

    private static final long serialVersionUID = 1L;
	/**
	 * Database key from an identity column, kept separate from the Solr id inherited from the base
	 * class.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "pgId", nullable = false, unique = true)
	private int pgId;
    public static final String VERSION__SUMMARY_RECORD_TYPE = "VERSIONSUMMARY";

    @Field("WebToolsVersion")
    private String webtoolsVersion;

    @Field("WeekOfYear")

    protected String weekOfYear;


    @Field("SourceFileDate")
    protected String souceFileDate;

    public VersionSummaryRecord(){

		// The base constructor has already run and assigned getMetaDocumenttype(), which was null
		// at that point. This line replaces that value with the constant.
		super.metaDocumentType = VERSION__SUMMARY_RECORD_TYPE;
    }
    
    @Override
    public String getRecordId() {
        // Filled lazily from metaDocumentType through Utils.notNull. Once it is set, later changes
        // to the type do not recompute it.
        if(recordId == null){
            recordId = Utils.notNull(metaDocumentType);
        }
        return recordId;
    }

    public String getWebtoolsVersion() {
        return webtoolsVersion;
    }

    public void setWebtoolsVersion(String webtoolsVersion) {
        this.webtoolsVersion = webtoolsVersion;
    }

    public String getWeekOfYear() {
        return weekOfYear;
    }

    public void setWeekOfYear(String weekOfYear) {
        this.weekOfYear = weekOfYear;
    }
  
    public String getSouceFileDate() {
        return souceFileDate;
    }

    public void setSouceFileDate(String souceFileDate) {
        this.souceFileDate = souceFileDate;
    }

	@Override
	public String getMetaDocumenttype() {
		
		return metaDocumentType;
	}
}
