/*
 * Checked exception that parser methods throw for a record they reject, with an optional message.
 */
package au.com.obbetix.datafactory.parser;

public class RecordParseException extends Exception {
	
	private static final long serialVersionUID = 1L;

	public RecordParseException() {
			
	}
	
	public RecordParseException(String message) {
		super(message);
	}
	
}
