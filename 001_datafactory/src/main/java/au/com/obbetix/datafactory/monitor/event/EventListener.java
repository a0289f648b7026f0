/*
 * Callback contract for reporting that work completed or failed with a message.
 */
package au.com.obbetix.datafactory.monitor.event;

public interface EventListener {
	public void fireCompleteEvent();

	public void fireErrorEvent(String message);
}
