/*
 * Report for one source, tagged with its repository and source name. Both are required: a null for
 * either is logged and rejected with IllegalArgumentException. clone makes the shallow copy that
 * SourceProcessMonitor fills with stateDataTotal.
 */
package au.com.obbetix.datafactory.monitor;

import au.com.obbetix.datafactory.common.RepositoryType;
import au.com.obbetix.datafactory.monitor.status.Status;

import org.apache.log4j.Logger;

public class SourceProcessReport extends Report implements Cloneable {
	private static final Logger LOG = Logger.getLogger(SourceProcessReport.class);

	protected RepositoryType repository;
	protected String sourcename;
	protected StateData stateDataTotal;

	protected SourceProcessReport(RepositoryType repository, String sourcename) {
		if (repository == null || sourcename == null) {
			String errorMessage = "Bad params:" + repository + ", " + sourcename;
			LOG.error(errorMessage);
			throw new IllegalArgumentException(errorMessage);
		}
		this.repository = repository;
		this.sourcename = sourcename;
	}

	@Override
	protected Object clone() {
		Object o = null;
		try {
			// This class implements Cloneable, so super.clone succeeds. If it ever failed, the
			// error would be logged and null returned.
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			LOG.error("", e);
		}
		return o;
	}

	public RepositoryType getRepository() {
		return repository;
	}

	public void setRepository(RepositoryType repository) {
		this.repository = repository;
	}

	public String getSourcename() {
		return sourcename;
	}

	public void setSourcename(String sourcename) {
		this.sourcename = sourcename;
	}

	@Override
	public Status getStatus() {
		return status;
	}

	public void setStatus(Status processStatus) {
		this.status = processStatus;
	}

	public StateData getStateDataTotal() {
		return stateDataTotal;
	}

}
