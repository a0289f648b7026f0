package au.com.obbetix.datafactory.parser.exceptions;

/**
 * Base class of the parser exceptions; the two-argument form keeps the cause.
 */
public class ChainedException extends Exception {

	public ChainedException(String msg) {

		super(msg);

	}

	public ChainedException(String msg, Throwable t) {

		super(msg, t);

	}
}
