package au.com.obbetix.datafactory.monitor;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The report of one repository's process: when it started and finished, and its sources' reports.
 */
public class ProcessReport extends Report implements Cloneable {
	private static final Logger LOG = Logger.getLogger(ProcessReport.class);

	protected Date startTime;
	protected Date finishTime;
	protected List<SourceProcessReport> sourceProcessReports;

	/**
	 * Field-by-field copy, like SourceProcessReport.clone.
	 */
	@Override
	protected Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			LOG.error("", e);
		}
		return o;
	}

	public Date getStartTime() {
		return startTime;
	}

	public Date getFinishTime() {
		return finishTime;
	}

	public List<SourceProcessReport> getSourceProcessReports() {
		return sourceProcessReports;
	}
}
