/*
 * Builder contract for a byte buffer plus the count of bytes forming the record.
 */
package au.com.obbetix.datafactory.builder;

import java.text.ParseException;

public interface IRawDataBuilder extends IBuilder {

    public void addRecord(byte[] record, int recordLength) throws ParseException, Exception;
}
