/*
 * Builder contract that takes one delimited text line per call.
 */
package au.com.obbetix.datafactory.builder;

import java.text.ParseException;

public interface IDelimiteredDataBuilder extends IBuilder {

    public void addRecord(String record) throws ParseException, Exception;
}
