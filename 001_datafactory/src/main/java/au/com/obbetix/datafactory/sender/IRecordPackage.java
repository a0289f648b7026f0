/*
 * Holds one unit of work for a sender queue: a source type label, records to post, delete queries
 * and an optional listener to notify when done. The worker thread in SolrJSenderManager runs the
 * delete queries first, then posts the records, then fires the listener. It skips any part left
 * null. Its command markers are packages with only a source type, and the worker matches them by
 * identity.
 */
package au.com.obbetix.datafactory.sender;

import au.com.obbetix.datafactory.data.IRecord;
import au.com.obbetix.datafactory.monitor.event.EventListener;

import java.util.List;

public class IRecordPackage {

    /**
     * Used as a label in failure logs when this package cannot be posted.
     */
    private String sourceType;

    private List<IRecord> records;
    private List<String> deleteQueries;

    private EventListener eventListener;

    /**
     * Records, delete queries and listener all stay null, so the worker does nothing with this
     * package except to compare it against its command markers.
     */
    public IRecordPackage(String sourceType) {
        this.sourceType = sourceType;
    }

    public IRecordPackage(String sourceType, List<IRecord> records) {
        this(sourceType);
        setRecords(records);
    }

    public IRecordPackage(String sourceType, List<IRecord> records, EventListener event) {
        this(sourceType);
        setRecords(records);
        eventListener = event;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public List<IRecord> getRecords() {
        return records;
    }

    /**
     * initConstructableFields runs on every record before the list is stored. A null list throws
     * NullPointerException here.
     */
    public void setRecords(List<IRecord> records) {
        // initialize all lazy-initialized fields of the records here
        for (IRecord record : records) {
            record.initConstructableFields();
        }
        // The caller's list itself is kept, not a copy.
        this.records = records;
    }

    public List<String> getDeleteQueries() {
        return deleteQueries;
    }

    public void setDeleteQueries(List<String> deleteQueries) {
        this.deleteQueries = deleteQueries;
    }

    public EventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

}
