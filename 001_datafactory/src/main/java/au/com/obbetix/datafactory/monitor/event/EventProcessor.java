/*
 * Forwards complete and error events to the single listener given at construction, holding no
 * other state and adding no logic.
 */
package au.com.obbetix.datafactory.monitor.event;

import org.apache.log4j.Logger;

public class EventProcessor {
	@SuppressWarnings("unused")
	private final static Logger LOG = Logger.getLogger(EventProcessor.class);

	public EventProcessor(EventListener listener) {
		this.listener = listener;
	}

	private EventListener listener;

	public void fireCompleteEvent() {
		listener.fireCompleteEvent();
	}

	public void fireErrorEvent(String message) {
		listener.fireErrorEvent(message);
	}
}
