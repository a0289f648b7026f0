package au.com.obbetix.datafactory.parser.handlers;

/**
 * Container class for the type of all handlers
 * 
 */
public class HandlerType {
	/**
	 * type persistence
	 */
	public static final HandlerType PERSISTANCE = new HandlerType("persistance");
	/**
	 * type filter
	 */
	public static final HandlerType FILTER = new HandlerType("filter");
	/**
	 * type horizon
	 */
	public static final HandlerType HORIZON = new HandlerType("horizon");
	/**
	 * type zoo
	 */
	public static final HandlerType ZOO = new HandlerType("zoo");
	/**
	 * type action
	 */
	public static final HandlerType ACTION = new HandlerType("action");
	/**
	 * type bulkprovision
	 */
	public static final HandlerType BULKPROVISION = new HandlerType("bulkprovision");
	/**
	 * type unset
	 */
	public static final HandlerType UNSET = new HandlerType("unset");
	/**
	 * type ptt
	 */
	public static final HandlerType PTT = new HandlerType("ptt");
	/**
	 * type
	 */
	private final String type;

	/**
	 * 
	 * @param type
	 */
	private HandlerType(String type) {
		// The constructor is private, so only the constants above exist and handlers can be
		// compared with ==, as HandlerAbstract does.
		this.type = type;
	}

	/**
	 * 
	 * @param tmpType
	 * @return
	 */
	public boolean isType(String tmpType) {
		// Ignores case, so a configured type "Filter" matches FILTER. A null argument gives false.
		return type.equalsIgnoreCase(tmpType);
	}

	/** {@inheritDoc} */
	public String toString() {
		return type;
	}
}
