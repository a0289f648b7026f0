package au.com.obbetix.datafactory.parser.exceptions;

/**
 * Base class for all parser exceptions
 *
 */
public class ParseException extends ChainedException {

	public ParseException(String msg) {

		super(msg);

	}

	public ParseException(String msg, Throwable t) {

		super(msg, t);

	}
}
