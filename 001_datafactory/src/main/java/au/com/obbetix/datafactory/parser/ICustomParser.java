package au.com.obbetix.datafactory.parser;

import au.com.obbetix.datafactory.data.IDataRecord;

import java.util.ArrayList;

/**
 * Represents a class record parsers who can make updates in a
 *         custom way.
 */
public interface ICustomParser {
	  
    /**
     * @return true if there are records which available to retrieve.
     */
    boolean haveRecords();

    /**
     * @return return data records
     */
    ArrayList<IDataRecord> getRecords();

    /**
     * @return this value must be used to choose buffer size in a reading
     *         method.
     */
    int getNextByteArraySizeForReading();

}
