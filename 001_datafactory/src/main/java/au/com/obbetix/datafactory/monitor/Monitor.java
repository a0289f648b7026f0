/*
 * Base class for a tree of process monitors. Each subclass supplies its Report, its test for
 * completed dependents and its status resolution, and complete() turns the report to COMPLETED or
 * PENDING from these. On reaching COMPLETED the listeners are notified. getState and getStatus
 * retry completion while the report is PENDING, so reading a monitor can advance it.
 */
package au.com.obbetix.datafactory.monitor;

import au.com.obbetix.datafactory.common.RepositoryType;
import au.com.obbetix.datafactory.monitor.event.FinishEventListener;
import au.com.obbetix.datafactory.monitor.status.State;
import au.com.obbetix.datafactory.monitor.status.Status;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class Monitor {
	private static final Logger LOG = Logger.getLogger(Monitor.class);

	private List<FinishEventListener> listeners;
	
	/**
	 * Overwritten by each constructor, so it holds the most recently constructed monitor.
	 */
	static Monitor monitor;
	
	public static enum Dependence {
		NONE, ALL, SMARTPROCESSES, INFOPROCESSES;

		/**
		 * Example: ALL and INFOPROCESSES are dependent on INFOSTORE and SMARTPROCESSES is not. Any
		 * other repository type is logged and counted as not dependent.
		 */
		public boolean isDependent(RepositoryType repositoryType) {
			boolean isDependent;

			switch (repositoryType) {
			case INFOSTORE:
				isDependent = ALL.equals(this) || INFOPROCESSES.equals(this);
				break;
			case SMARTSTORE:
				isDependent = ALL.equals(this) || SMARTPROCESSES.equals(this);
				break;
			default:
				Monitor.LOG.error("Unknown RepositoryType: " + repositoryType);
				isDependent = false;
			}
			return isDependent;
		}
	}

	protected abstract Report getReport();

	protected abstract boolean areDependentsCompleted();

	protected abstract Status resolveStatus();

	public Monitor() {
		// polling thread is created but never started
		new Thread() {
			@Override
			public void run() {
				while (true) {
					if (monitor != null) {
						monitor.complete();
						LOG.info("\n\nCalling monitor.complete()\n\n");
					} else {
						LOG.info("\n\nMonitor is null, cant call complete()\n\n");
					}
					try {
						sleep(5000);
					} catch (InterruptedException e) {
					}
				}
			}
		};
		monitor = this;
	}
	
	public synchronized void complete() {
		Report report = getReport();
		// Only a report not yet COMPLETED is re-evaluated; state and status of a COMPLETED report
		// stay as they are.
		if (!report.state.equals(State.COMPLETED)) {
			if (areDependentsCompleted()) {
				report.state = State.COMPLETED;
				notifyAllListeners();
			} else {
				report.state = State.PENDING;
			}
			report.status = resolveStatus();
		}
	}

	protected synchronized boolean addFinishEventListener(FinishEventListener listener) {
		// Returns false and registers nothing once this report is COMPLETED, or when a monitor
		// tries to listen to itself.
		if (!getReport().state.equals(State.COMPLETED) && this != listener) {
			if (listeners == null) {
				listeners = new ArrayList<FinishEventListener>();
			}
			listeners.add(listener);
			return true;
		} else {
			return false;
		}
	}

	private void notifyAllListeners() {
		if (listeners == null)
			return;
		for (FinishEventListener listener : listeners) {
			listener.processFinishedEvent();
		}
	}

	protected synchronized void updateStatus() {
		Report report = getReport();
		if (State.PENDING.equals(report.state)) {
			report.status = resolveStatus();
			complete(); // to give a chance for complete state if all dependents
						// are completed
		}
	}

	public synchronized State getState() {
		Report report = getReport();
		if (report.state.equals(State.PENDING)) {
			complete();
		}
		return report.state;
	}

	public synchronized Status getStatus() {
		Report report = getReport();
		if (report.state.equals(State.PENDING)) {
			complete();
		}
		return report.status;
	}
}
