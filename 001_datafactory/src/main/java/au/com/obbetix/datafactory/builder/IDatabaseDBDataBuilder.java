/*
 * Builder contract that accepts an arbitrary database object per record.
 */
package au.com.obbetix.datafactory.builder;

import java.text.ParseException;

public interface IDatabaseDBDataBuilder extends IBuilder{

	public void addRecord(Object object) throws ParseException, Exception;
}
