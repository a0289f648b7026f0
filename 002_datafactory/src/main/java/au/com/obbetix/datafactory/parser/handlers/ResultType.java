package au.com.obbetix.datafactory.parser.handlers;

/**
 * 
 * All possible Handler Result Types
 */
public class ResultType {
	/**
	 * public static final ResultType notDeleted
	 */
	public static final ResultType NOT_DELETED = new ResultType("notDeleted");
	/**
	 * public static final ResultType deleted
	 */
	public static final ResultType DELETED = new ResultType("deleted");
	/**
	 * public static final ResultType doesNotExist
	 */
	public static final ResultType DOES_NOT_EXIST = new ResultType("doesNotExist");
	/**
	 * public static final ResultType exists
	 */
	public static final ResultType EXISTS = new ResultType("exists");
	/**
	 * public static final ResultType notUpdated
	 */
	public static final ResultType NOT_UPDATED = new ResultType("notUpdated");
	/**
	 * public static final ResultType updated
	 */
	public static final ResultType UPDATED = new ResultType("updated");
	/**
	 * public static final ResultType unset
	 */
	public static final ResultType UNSET = new ResultType("unset");
	
	private final String type;
	
	/**
	 * 
	 * @param type
	 */
	private ResultType(String type) {
		// The constructor is private, so only the constants above exist and == comparison is
		// sound.
		this.type = type;
	}
	
	/**
	 * 
	 * @param tmpType
	 * @return
	 */
	public boolean isType(String tmpType) {
		// Ignores case. A null argument gives false.
		return type.equalsIgnoreCase(tmpType);
	}
	
	/** {@inheritDoc} */
	public String toString() {
		// Returns the name as written, e.g. "notDeleted". HandlerAbstract uses this exact string
		// as its condition-map key.
		return type;
	}
	
	/**
	 * 
	 * @param tmpType
	 * @return
	 */
	public static boolean isValidType(String tmpType) {
		// UNSET is not accepted, so onResult="unset" fails this check. The check ignores case, so
		// "Deleted" passes here even though the condition lookup is case-sensitive.
		boolean validType = false;
		if (NOT_DELETED.isType(tmpType) || 
			  DELETED.isType(tmpType) || 
			  DOES_NOT_EXIST.isType(tmpType) || 
			  EXISTS.isType(tmpType) || 
			  NOT_UPDATED.isType(tmpType) || 
			  UPDATED.isType(tmpType)) {
		    validType = true;
		}
		return validType;
	}

}
