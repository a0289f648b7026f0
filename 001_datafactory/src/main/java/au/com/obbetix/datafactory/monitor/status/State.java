/*
 * Lifecycle states ordered by declaration; resolve rejects nulls and returns the earlier one, so
 * STARTED with COMPLETED gives STARTED.
 */
package au.com.obbetix.datafactory.monitor.status;

public enum State {
	CLOSED, UNDEFINED, STARTED, PENDING, COMPLETED;
	
	public static State resolve(State one, State two){
		if (one == null || two == null){
			throw new IllegalArgumentException("Empty value(s):" + one + ',' + two);
		}
		return (one.ordinal() < two.ordinal()) ? one : two;
	}
}
