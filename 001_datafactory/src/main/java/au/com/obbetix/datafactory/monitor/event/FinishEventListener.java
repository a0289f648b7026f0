/*
 * Callback registered with process monitors to learn that a process finished.
 */
package au.com.obbetix.datafactory.monitor.event;

public interface FinishEventListener {
	public void processFinishedEvent();
}
