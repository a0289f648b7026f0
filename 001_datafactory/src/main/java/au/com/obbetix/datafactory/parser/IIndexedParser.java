package au.com.obbetix.datafactory.parser;

import au.com.obbetix.datafactory.data.IDataRecord;
import au.com.obbetix.datafactory.reader.BinaryFile;

import java.text.ParseException;

/**
 * Represents a class can make updates in a random way.
 * 
 */
public interface IIndexedParser {
	  
    /**
     * Initialise all needed structures from the given binary file.
     * @param bfReader
     *            binary file to read from
     * @throws ParseException 
     */
    public Object init(BinaryFile bfReader) throws ParseException;

    /**
     * Retrieve next record data structures from buffer.
     * @return next data record
     * @throws ParseException 
     */
    public IDataRecord getNextRecord() throws ParseException;
}
