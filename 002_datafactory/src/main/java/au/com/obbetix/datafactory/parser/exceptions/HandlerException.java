package au.com.obbetix.datafactory.parser.exceptions;

/**
 * Base class for all Handler exceptions
 *
 */
public class HandlerException extends ChainedException {

	/**
	 * Message-only form; the two-argument form also keeps the cause.
	 */
	public HandlerException(String msg) {

		super(msg);

	}

	public HandlerException(String msg, Throwable t) {

		super(msg, t);

	}
}
