/*
 * Import run modes; FULL is the default, and only UPDATE (never null) counts as update mode.
 */
package au.com.obbetix.datafactory.dataimport;

public enum Mode {
	FULL, UPDATE, REINDEX;
	
	public static Mode getDefaultMode() {
		return FULL;
	}
	
	public static boolean isUpdateMode(Mode mode) {
		return UPDATE.equals(mode);
	}
}
