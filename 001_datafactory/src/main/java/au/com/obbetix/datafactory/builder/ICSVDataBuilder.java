/*
 * Builder contract that takes one CSV line already split into fields.
 */
package au.com.obbetix.datafactory.builder;

import java.text.ParseException;

public interface ICSVDataBuilder extends IBuilder {

    public void addRecord(String[] records) throws ParseException, Exception;
}
