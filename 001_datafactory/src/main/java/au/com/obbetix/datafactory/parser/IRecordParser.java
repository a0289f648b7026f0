package au.com.obbetix.datafactory.parser;

/**
 *
 *
 * Represents a class that knows how to parse raw records.
 *
 */

public interface IRecordParser {

}
