package au.com.obbetix.datafactory.parser.exceptions;

/**
 * Base class for all configuration exceptions
 *
 */
public class ConfigurationException extends ChainedException {

	public ConfigurationException(String msg) {

		super(msg);

	}

	public ConfigurationException(String msg, Throwable t) {

		super(msg, t);

	}
}
