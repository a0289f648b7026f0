/*
 * Top-level monitor for one processing run in a repository. It creates one SourceProcessMonitor
 * per source name, keeps them in insertion order and folds their statuses into its own. It records
 * the start time at the first source and the finish time at first completion. getProcessReport
 * returns a clone of its report with fresh reports of the sources attached.
 */
package au.com.obbetix.datafactory.monitor;

import au.com.obbetix.datafactory.common.RepositoryType;
import au.com.obbetix.datafactory.monitor.status.State;
import au.com.obbetix.datafactory.monitor.status.Status;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProcessMonitor extends Monitor {
	private ProcessReport processReport = new ProcessReport();
	private Map<String, SourceProcessMonitor> sourceProcessMonitors = new LinkedHashMap<String, SourceProcessMonitor>();
	private RepositoryType repositoryType;
	protected final StatusMonitor statusMonitor;

	public ProcessMonitor(StatusMonitor statusMonitor, RepositoryType repositoryType) {
		this.repositoryType = repositoryType;
		this.statusMonitor = statusMonitor;
	}

	public void cancel() {
		// Sets only the status and leaves the state untouched; resolveStatus starts from this
		// value when folding in the sources.
		processReport.status = Status.CANCELLED;
	}

	@Override
	public synchronized void complete() {
		super.complete();
		// Set once, when the process first completes.
		if (processReport.finishTime == null && State.COMPLETED.equals(processReport.state)) {
			processReport.finishTime = new Date();
		}
	}

	@Override
	protected Status resolveStatus() {
		Status status = processReport.status;
		for (SourceProcessMonitor monitor : sourceProcessMonitors.values()) {
			status = Status.resolve(status, monitor.getStatus());
		}
		return status;
	}

	@Override
	protected boolean areDependentsCompleted() {
		for (SourceProcessMonitor monitor : sourceProcessMonitors.values()) {
			// A source blocks completion only while it is not COMPLETED and its status is still
			// UNDEFINED; a source that has set any status counts as done.
			if (!State.COMPLETED.equals(monitor.getState()) && Status.UNDEFINED.equals(monitor.getStatus())) {
				return false;
			}
		}
		return true;
	}

	public SourceProcessMonitor startNewSourceProcessMonitor(String sourcename) {
		if (processReport.startTime == null) {
			processReport.startTime = new Date();
		}
		SourceProcessMonitor sourceProcessMonitor = new SourceProcessMonitor(this, repositoryType, sourcename);
		sourceProcessMonitor.getReport().state = State.STARTED;
		processReport.state = State.STARTED;
		// Starting a second source with the same name replaces the earlier monitor, which then
		// drops out of status and reports.
		sourceProcessMonitors.put(sourcename, sourceProcessMonitor);
		return sourceProcessMonitor;
	}

	public ProcessReport getProcessReport() {
		updateStatus();
		ProcessReport report = (ProcessReport) processReport.clone();

		Collection<SourceProcessMonitor> sourceMonitors = sourceProcessMonitors.values();
		List<SourceProcessReport> sourceReports = new ArrayList<SourceProcessReport>();
		for (SourceProcessMonitor sourceProcessMonitor : sourceMonitors) {
			sourceReports.add(sourceProcessMonitor.getSourceProcessReport());
		}
		report.sourceProcessReports = sourceReports;
		return report;
	}
	
	@Override
	public Status getStatus() {
		return processReport.status;
	}
	
	public boolean isCanceled() {
		return statusMonitor.isCancelAllProcessing();
	}

	void setStatus(Status status) {
		this.processReport.status = status;
	}

	Collection<SourceProcessMonitor> getSourceProcessMonitors() {
		return sourceProcessMonitors.values();
	}
	
	public StatusMonitor getStatusMonitor() {
		return statusMonitor;
	}	
	
	@Override
	protected Report getReport() {
		return processReport;
	}
}
