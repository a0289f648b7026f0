/*
 * Describes one source as its own Solr document, keyed under the recordId field by an id generated
 * on first request. getId calls RecordIdGenerator.nextId() once and keeps the result, so every
 * data record built from this instance through BaseAbstractDataRecord's constructor gets the same
 * parent id unless setId replaces it in between. Source name, directory, full path and received
 * time are bound to Solr fields; actualMetaSourcename has no @Field and is not bound.
 */
package au.com.obbetix.datafactory.data;

import au.com.obbetix.datafactory.common.RecordIdGenerator;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.bind.annotation.XmlElement;

import org.apache.solr.client.solrj.beans.Field;

public class MetaData extends SourceTypeMetaData implements IRecord {

    //~ Instance fields
    //----------------------------

    private static final long serialVersionUID = 1L;

    public static final String META_DOCUMENT_TYPE_VALUE = "META_DATA";

    @Field( Fields.NAME_RECORD_ID )
    private String id;

    @Field( Fields.NAME_META_SOURCENAME )
    private String metaSourcename;

    private String actualMetaSourcename;

    @Field( Fields.NAME_META_DIRECTORY )
    private String directoryName;

    @Field( Fields.NAME_META_FULL_SOURCE_PATH )
    private String fullSourcePath;

    @XmlElement
    @Field( Fields.NAME_META_RECEIVED )
    private String metaReceived;

    public MetaData() {
    }

    public MetaData( final SourceTypeMetaData sourceTypeMetaData ) {
        super( sourceTypeMetaData );
    }

    //~ Getters/Setters
    //----------------------------------

    public String getId() {
        // Null triggers generation; setId(null) makes the next call generate a fresh id.
        if ( id == null ) {
            id = RecordIdGenerator.nextId();
        }
        return id;
    }

    public void setId( final String id ) {
        this.id = id;
    }

    public String getMetaSourcename() {
        return metaSourcename;
    }

    public void setMetaSourcename( final String metaSourcename ) {
        this.metaSourcename = metaSourcename;
    }

    public String getDirectoryName() {
        return directoryName;
    }

    public void setDirectoryName( final String directoryName ) {
        this.directoryName = directoryName;
    }

    /**
     * Nothing to derive: the id is produced on demand by getId.
     */
    public void initConstructableFields() {
    }

    public String getFullSourcePath() {
        return fullSourcePath;
    }

    public void setFullSourcePath( final String fullSourcePath ) {
        this.fullSourcePath = fullSourcePath;
    }

    public String getMetaReceived() {
        return metaReceived;
    }

    public void setMetaReceived( final String sourceDate ) {
        this.metaReceived = sourceDate;
    }

    public void setMetaReceived( final File source ) {
        // File.lastModified gives 0 for a missing or unreadable file, which formats as the epoch
        // in the local zone rather than failing.
        final Date lastModifedTime = new Date( source.lastModified() );

        // The pattern yields 14 digits, year down to second, in the JVM default time zone; a new
        // formatter each call means no SimpleDateFormat instance, which is not thread-safe, is
        // shared.
        final DateFormat formatter = new SimpleDateFormat( "yyyyMMddHHmmss" );

        this.metaReceived = formatter.format( lastModifedTime );
    }

    public String getActualMetaSourcename() {
        return actualMetaSourcename;
    }

    public void setActualMetaSourcename( final String actualMetaSourcename ) {
        this.actualMetaSourcename = actualMetaSourcename;
    }

}
