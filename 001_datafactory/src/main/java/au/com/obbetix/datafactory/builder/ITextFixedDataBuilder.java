/*
 * Builder contract for a text record plus its length.
 */
package au.com.obbetix.datafactory.builder;

import java.text.ParseException;

public interface ITextFixedDataBuilder extends IBuilder {
    public void addRecord(String record, int recordLength) throws ParseException, Exception;
}
