/*
 * Holds a monitor's state, status and optional message. State and status start as UNDEFINED, and
 * monitors in this package write the fields directly.
 */
package au.com.obbetix.datafactory.monitor;

import au.com.obbetix.datafactory.monitor.status.State;
import au.com.obbetix.datafactory.monitor.status.Status;

public class Report {
	protected State state = State.UNDEFINED;
	protected Status status = Status.UNDEFINED;
	protected String message;

	public State getState() {
		return state;
	}

	public Status getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
