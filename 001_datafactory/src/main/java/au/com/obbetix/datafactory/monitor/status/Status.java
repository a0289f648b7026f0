/*
 * Outcome values where resolve rejects nulls and keeps the later-declared one, so SUCCESSFUL with
 * CRASHED gives CRASHED.
 */
package au.com.obbetix.datafactory.monitor.status;

public enum Status {
	UNDEFINED, DEPENDENCE, SUCCESSFUL, CANCELLED, SKIPPED, CRASHED;
	
	public static Status resolve(Status one, Status two){
		if (one == null || two == null){
			throw new IllegalArgumentException("Empty value(s):" + one + ',' + two);
		}
		return (one.ordinal() > two.ordinal()) ? one : two;
	}
}
