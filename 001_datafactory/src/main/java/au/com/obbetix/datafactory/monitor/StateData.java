/*
 * Holds time, counters, a status and an accumulated message for one unit of processing, and folds
 * other such records into itself. addStateData merges another record's status through
 * Status.resolve, sums the time and counters, and joins messages with newlines. resolveStatus then
 * hands the merged status to the Monitor base class, and areDependentsCompleted reports that
 * nothing is pending.
 */
package au.com.obbetix.datafactory.monitor;

import au.com.obbetix.datafactory.monitor.status.Status;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class StateData extends Monitor implements Serializable {

	private final static Logger LOG = Logger.getLogger(StateData.class);
	private static final long serialVersionUID = 1L;
	private static final String MESSAGE_SEPARATOR = "\n";
	private long processTime;
	private int sourcesProcessed;
	private int recordsAdded;
	private int recordsDeleted;
	private StringBuilder message;
	private Report report = new Report();

	@Override
	protected boolean areDependentsCompleted() {
		return true;
	}

	@Override
	protected Status resolveStatus() {
		return report.status;
	}

	/**
	 * A null argument is logged and ignored. Both report statuses must be non-null or
	 * Status.resolve throws; the merge keeps the more severe one, so SUCCESSFUL merged with
	 * CRASHED gives CRASHED.
	 */
	protected void addStateData(StateData stateDataToAdd) {
		if (stateDataToAdd == null) {
			LOG.warn("Status not provided.");
			return;
		}
		report.status = Status.resolve(report.status, stateDataToAdd.report.status);
		processTime += stateDataToAdd.processTime;
		sourcesProcessed += stateDataToAdd.sourcesProcessed;
		recordsAdded += stateDataToAdd.recordsAdded;
		recordsDeleted += stateDataToAdd.recordsDeleted;
		// Messages are joined newline-separated, so "a" followed by "b" yields "a\nb"; the first
		// non-null message starts the builder.
		if (stateDataToAdd.message != null) {
			if (message != null) {
				message.append(MESSAGE_SEPARATOR).append(stateDataToAdd.message);
			} else {
				message = new StringBuilder(stateDataToAdd.message);
			}
		}
	}

	public long getProcessTime() {
		return processTime;
	}

	public void setProcessTime(long processTime) {
		this.processTime = processTime;
	}

	public int getSourcesProcessed() {
		return sourcesProcessed;
	}

	public void setSourcesProcessed(int sourcesProcessed) {
		this.sourcesProcessed = sourcesProcessed;
	}

	public int getRecordsAdded() {
		return recordsAdded;
	}

	public void setRecordsAdded(int recordsAdded) {
		this.recordsAdded = recordsAdded;
	}

	public int getRecordsDeleted() {
		return recordsDeleted;
	}

	public void setRecordsDeleted(int recordsDeleted) {
		this.recordsDeleted = recordsDeleted;
	}

	public String getMessage() {
		return (message == null) ? null : message.toString();
	}

	public void setMessage(String message) {
		if (message == null) {
			this.message = null;
		} else {
			this.message = new StringBuilder(message);
		}
	}

	@Override
	protected Report getReport() {
		return report;
	}
}
