/*
 * A java.text.ParseException carrying a message and an error offset.
 */
package au.com.obbetix.datafactory.parser;

import java.text.ParseException;

public class ParseFatalException extends ParseException {
	public ParseFatalException(String msg) {
		// The message-only form sets the error offset to 0.
		super(msg, 0);
	}
	public ParseFatalException(String msg, int errorOffset) {
		super(msg, errorOffset);
	}
}
