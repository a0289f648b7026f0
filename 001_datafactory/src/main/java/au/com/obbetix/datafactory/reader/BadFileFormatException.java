package au.com.obbetix.datafactory.reader;

/**
 * Bad file format
 */
public class BadFileFormatException extends Exception {
	
	/**
	 * Serialization version, kept constant for serialized instance compatibility.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Bad file format
	 */
	public BadFileFormatException() {
		super();
	}
	
	/**
	 * Bad file format
	 * @param msg bad file format message
	 */
	public BadFileFormatException(String msg) {
		super(msg);
	}
}
