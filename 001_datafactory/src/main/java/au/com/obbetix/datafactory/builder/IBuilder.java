/*
 * Common builder contract: start a source with its parser and metadata, add records, optionally
 * send a hot-delete query, then complete with or without commit. The add and delete counters
 * report progress and can be reset between runs.
 */
package au.com.obbetix.datafactory.builder;

import au.com.obbetix.datafactory.data.IDataRecord;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.parser.IRecordParser;

import org.apache.commons.configuration.Configuration;

public interface IBuilder {
    public void addRecord(IDataRecord record) throws Exception;
    
    public void startNewSource(IRecordParser parser, MetaData metaData) throws Exception;
    
    public void complete(boolean doCommit) throws Exception;

    public void sendHotDeleteQuery(String hotDeleteQuery) throws Exception;

    public int getAddRecordCounter();

    public int getDeleteRecordCounter();

    public void resetRecordCounters();
    
    public Configuration getDataConfiguration();
}
