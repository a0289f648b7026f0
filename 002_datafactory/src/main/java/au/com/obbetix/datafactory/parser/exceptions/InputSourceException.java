package au.com.obbetix.datafactory.parser.exceptions;

/**
 * Base class for all input source exceptions
 *
 */
public class InputSourceException extends ChainedException {

	/**
	 * Message-only form; the two-argument form also keeps the cause.
	 */
	public InputSourceException(String msg) {

		super(msg);

	}

	public InputSourceException(String msg, Throwable t) {

		super(msg, t);

	}
}
