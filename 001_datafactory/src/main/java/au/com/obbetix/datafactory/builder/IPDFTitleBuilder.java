/*
 * Builder contract that takes one line of text per call.
 */
package au.com.obbetix.datafactory.builder;

import java.text.ParseException;

public interface IPDFTitleBuilder extends IBuilder {
    
    public void addRecord(String line) throws ParseException, Exception;
}
