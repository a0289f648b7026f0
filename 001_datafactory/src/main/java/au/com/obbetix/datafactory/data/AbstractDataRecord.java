/*
 * Adds an add-or-delete code, bound to the AddAndDelCode Solr field, to the metadata-linked base
 * record, and reads the add and delete flags from it by case-insensitive comparison.
 */
package au.com.obbetix.datafactory.data;

import org.apache.solr.client.solrj.beans.Field;

public abstract class AbstractDataRecord extends BaseAbstractDataRecord {

    private static final long serialVersionUID = 1L;

    public static final String CODE_VALUE_DELETE = "1";

    public static final String CODE_VALUE_ADD = "2";

    @Field( Fields.NAME_ADD_AND_DEL_CODE )
    protected String addAndDelCode;

    //~ Constructors
    //---------------------------------

    public AbstractDataRecord( final MetaData metaData ) {
        super( metaData );
    }

    public AbstractDataRecord() {
    }

    //~ Methods
    //------------------------------------

    public boolean isDeleteFlag() {
        return CODE_VALUE_DELETE.equalsIgnoreCase( addAndDelCode );
    }

    /**
     * Replaces the base answer of always true: a null or unknown code, e.g. "3", makes both this
     * and isDeleteFlag false.
     */
    public boolean isAddFlag() {
        return CODE_VALUE_ADD.equalsIgnoreCase( addAndDelCode );
    }

    //~ Getters/Setters
    //------------------------------------

    public String getAddAndDelCode() {
        return addAndDelCode;
    }

    public void setAddAndDelCode( final String addAndDelCode ) {
        this.addAndDelCode = addAndDelCode;
    }

}
