/*
 * Builder contract for one line of PDF text, with its title, page number and line number.
 */
package au.com.obbetix.datafactory.builder;

import java.text.ParseException;

public interface IPDFDataBuilder extends IBuilder {

    public void addRecord(String record, String title, int pageNumber, int lineNumber) throws ParseException, Exception;
}
