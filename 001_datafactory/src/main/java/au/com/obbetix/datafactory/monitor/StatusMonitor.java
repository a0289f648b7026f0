/*
 * Tracks the process monitors started for a run, one list per repository type, plus a run-wide
 * status, state and cancel flag. Callers start monitors through startNewProcessMonitor and
 * register finish listeners through addListener. They then collect reports, affected catalogues
 * and updated illustrations by walking those monitors. Most methods synchronize on this instance
 * so list changes and walks do not interleave; the data exchanger is set once in the constructor.
 */
package au.com.obbetix.datafactory.monitor;

import au.com.obbetix.datafactory.common.RepositoryType;
import au.com.obbetix.datafactory.monitor.data.Catalogue;
import au.com.obbetix.datafactory.monitor.data.Illustration;
import au.com.obbetix.datafactory.monitor.event.FinishEventListener;
import au.com.obbetix.datafactory.monitor.status.State;
import au.com.obbetix.datafactory.monitor.status.Status;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Class taking care of information we want for finish records scrapings.
 * 
 */
public class StatusMonitor implements Serializable {

	private static final long serialVersionUID = 1L;
	private final static Logger LOG = Logger.getLogger(StatusMonitor.class);
	private Status status;
	private State state;
	private ArrayList<ProcessMonitor> infostoreProcessMonitors = new ArrayList<ProcessMonitor>();
	private ArrayList<ProcessMonitor> smartstoreProcessMonitors = new ArrayList<ProcessMonitor>();
	private boolean cancelAllProcessing = false;

	protected final IDataExchanger dataExchanger;

	public StatusMonitor(IDataExchanger dataExchanger) {
		this.dataExchanger = dataExchanger;
	}

	/**
	 * Creates a monitor for INFOSTORE or SMARTSTORE, appends it to that type's list and marks its
	 * report STARTED; any other type is logged and thrown as an Exception.
	 */
	public synchronized ProcessMonitor startNewProcessMonitor(RepositoryType repositoryType)
			throws Exception {
		ProcessMonitor monitor;
		switch (repositoryType) {
		case INFOSTORE:
			monitor = new ProcessMonitor(this, RepositoryType.INFOSTORE);
			infostoreProcessMonitors.add(monitor);
			break;
		case SMARTSTORE:
			monitor = new ProcessMonitor(this, RepositoryType.SMARTSTORE);
			smartstoreProcessMonitors.add(monitor);
			break;
		default:
			String message = "Unsupported repository type: " + repositoryType;
			LOG.error(message);
			throw new Exception(message);
		}
		monitor.getReport().state = State.STARTED;
		return monitor;
	}

	public synchronized void addListener(final FinishEventListener listener, final Monitor.Dependence dependence) {
		// The anonymous listener registers itself with the dependent process
		// monitors and notifies the passed listener once all of them have
		// finished.
		final StatusMonitor instance = this;
		// Only the monitors this object registers with keep a reference to it, which is why the
		// local variable is unused; only registrations returning true are counted.
		@SuppressWarnings("unused")
		FinishEventListener dependenceListener = new FinishEventListener() {
			private int eventCounter;
			{
				synchronized (instance) {
					int counter = 0;
					if (dependence.isDependent(RepositoryType.INFOSTORE)) {
						for (ProcessMonitor infostoreProcessMonitor : infostoreProcessMonitors) {
							if (infostoreProcessMonitor.addFinishEventListener(this)) {
								counter++;
							}
						}
					}
					if (dependence.isDependent(RepositoryType.SMARTSTORE)) {
						for (ProcessMonitor smartstoreProcessMonitor : smartstoreProcessMonitors) {
							if (smartstoreProcessMonitor.addFinishEventListener(this)) {
								counter++;
							}
						}
					}
					// Adding with += instead of assigning matters because a monitor may finish
					// before this point. With two registrations and one early event, the counter
					// goes to -1, then to 1, and the outer listener fires on the last event. With
					// no registrations it fires at once.
					synchronized (this) {
						eventCounter += counter;
						if (eventCounter == 0) {
							listener.processFinishedEvent();
						}
					}
				}
			}

			@Override
			public synchronized void processFinishedEvent() {
				// Fires only when the count reaches exactly zero; an event arriving before
				// registration finishes leaves it negative, so it cannot fire early.
				if (--eventCounter == 0) {
					listener.processFinishedEvent();
				}
			}
		};
	}

	/**
	 * Builds a new array of reports in list order; an empty list gives an empty array.
	 */
	public synchronized ProcessReport[] getInfostoreProcessReports() {
		ProcessReport[] reports = new ProcessReport[infostoreProcessMonitors.size()];
		for (int i = 0; i < reports.length; i++) {
			reports[i] = infostoreProcessMonitors.get(i).getProcessReport();
		}
		return reports;
	}

	public synchronized ProcessReport[] getSmartstoreProcessReports() {
		ProcessReport[] reports = new ProcessReport[smartstoreProcessMonitors.size()];
		for (int i = 0; i < reports.length; i++) {
			reports[i] = smartstoreProcessMonitors.get(i).getProcessReport();
		}
		return reports;
	}

	/**
	 * Only INFOSTORE monitors are walked. Each source monitor's set is locked while it is copied,
	 * and the result is a new set.
	 */
	public synchronized Set<Catalogue> getAffectedCatalogues() {
		Set<Catalogue> cats = new HashSet<Catalogue>();
		// add the catalogues that has been changed in this Scrape
		for (ProcessMonitor processMonitor : infostoreProcessMonitors) {
			for (SourceProcessMonitor sourcePrMonitor : processMonitor
					.getSourceProcessMonitors()) {
				Set<Catalogue> affected = sourcePrMonitor.getAffectedCatalogues();
				synchronized (affected) {
					cats.addAll(affected);
				}
			}
		}
		return cats;
	}

	/**
	 * Same walk as getAffectedCatalogues, collecting illustrations from INFOSTORE monitors only.
	 */
	public synchronized Set<Illustration> getUpdatedIllustration() {
		Set<Illustration> illustrations = new HashSet<Illustration>();
		for (ProcessMonitor processMonitor : infostoreProcessMonitors) {
			for (SourceProcessMonitor sourcePrMonitor : processMonitor
					.getSourceProcessMonitors()) {
				Set<Illustration> updated = sourcePrMonitor.getUpdatedIllustrations();
				synchronized (updated) {
					illustrations.addAll(updated);
				}
			}
		}
		return illustrations;
	}

	public synchronized Status getStatus() {
		return status;
	}

	public synchronized void setStatus(Status status) {
		this.status = status;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller affect this monitor.
	 */
	public synchronized List<ProcessMonitor> getInfostoreProcessMonitors() {
		return infostoreProcessMonitors;
	}

	public synchronized void setInfostoreProcessMonitors(ArrayList<ProcessMonitor> infostoreProcessMonitor) {
		this.infostoreProcessMonitors = infostoreProcessMonitor;
	}

	public synchronized List<ProcessMonitor> getSmartstoreProcessMonitors() {
		return smartstoreProcessMonitors;
	}

	public synchronized void setSmartstoreProcessMonitors(
			ArrayList<ProcessMonitor> smartstoreProcessMonitor) {
		this.smartstoreProcessMonitors = smartstoreProcessMonitor;
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	public IDataExchanger getDataExchanger() {
		return dataExchanger;
	}

	/**
	 * Synchronized, so a cancel set by one thread is seen by other threads polling the flag.
	 */
	public synchronized boolean isCancelAllProcessing() {
		return cancelAllProcessing;
	}

	public synchronized void setCancelAllProcessing(boolean cancelProcessing) {
		this.cancelAllProcessing = cancelProcessing;
	}
}
