/*
 * Monitors one source within a ProcessMonitor. Each startSourceSubProcess call adds a sub-monitor
 * and returns a SubMonitorRef, which the caller later passes to addSourceSubProcessState to record
 * that sub-process's outcome and complete it. The source counts as complete when all its
 * sub-monitors are, and its status folds theirs into its own. It also gathers the catalogues,
 * document types and illustrations a run touched, and it forwards cancellation checks and the data
 * exchanger from its parent.
 */
package au.com.obbetix.datafactory.monitor;

import au.com.obbetix.datafactory.common.RepositoryType;
import au.com.obbetix.datafactory.monitor.data.Catalogue;
import au.com.obbetix.datafactory.monitor.data.Illustration;
import au.com.obbetix.datafactory.monitor.data.RegionDocument;
import au.com.obbetix.datafactory.monitor.status.State;
import au.com.obbetix.datafactory.monitor.status.Status;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SourceProcessMonitor extends Monitor {
	protected List<SourceSubProcessMonitor> subMonitors = new ArrayList<SourceSubProcessMonitor>();
	private SourceProcessReport sourceProcessReport;

	/**
	 * These are synchronized wrappers, so concurrent adds are serialized. The getters return the
	 * live sets, so anyone iterating one must lock on that set.
	 */
	private Set<Catalogue> affectedCatalogues = Collections.synchronizedSet(new HashSet<Catalogue>());
	private Set<RegionDocument> affectedDocumentTypes = Collections.synchronizedSet(new HashSet<RegionDocument>());
	private Set<Illustration> updatedIllustrations = Collections.synchronizedSet(new HashSet<Illustration>());

	private final ProcessMonitor parentProcessMonitor;

	protected SourceProcessMonitor(ProcessMonitor parentProcessMonitor, RepositoryType repository, String sourcename) {
		this.sourceProcessReport = new SourceProcessReport(repository, sourcename);
		this.parentProcessMonitor = parentProcessMonitor;
	}
	
	public static SourceProcessMonitor createInstance(ProcessMonitor parentProcessMonitor, RepositoryType repository, String sourcename) {
		return new SourceProcessMonitor(parentProcessMonitor, repository, sourcename);
	}

	@Override
	protected synchronized boolean areDependentsCompleted() {
		// With no sub-process started this returns true, so the source can complete at once.
		for (SourceSubProcessMonitor subMonitor : subMonitors) {
			if (!State.COMPLETED.equals(subMonitor.getState())) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected synchronized Status resolveStatus() {
		// Starts from this source's own status, so a value set by setStatus takes part. With two
		// sub-monitors the result is resolve(resolve(own, first), second).
		Status status = sourceProcessReport.status;
		for (SourceSubProcessMonitor subMonitor : subMonitors) {
			status = Status.resolve(status, subMonitor.getStatus());
		}
		return status;
	}

	public synchronized SubMonitorRef startSourceSubProcess() {
		SourceSubProcessMonitor subMonitor = new SourceSubProcessMonitor();
		subMonitors.add(subMonitor);
		sourceProcessReport.state = State.STARTED;
		subMonitor.getReport().state = State.STARTED;
		// The ref wraps the sub-monitor, whose field is package-private, so outside callers can
		// pass it back without reaching it.
		return new SubMonitorRef(subMonitor);
	}
	
	public boolean isCanceled() {
		return this.parentProcessMonitor.isCanceled();
	}

	public synchronized void addSourceSubProcessState(SubMonitorRef subMonitorRef, Status sourceStatus,
			long processTime, int sourcesProcessed, int recordsAdded, int recordsDeleted, String message) {
		SourceSubProcessMonitor subMonitor = subMonitorRef.subMonitor;
		// The outcome is written before the sub-monitor's complete() is called. This source's own
		// state is re-evaluated only later, when getState, getStatus or getSourceProcessReport
		// runs.
		subMonitor.getReport().status = sourceStatus;
		subMonitor.setProcessTime(processTime);
		subMonitor.setSourcesProcessed(sourcesProcessed);
		subMonitor.setRecordsAdded(recordsAdded);
		subMonitor.setRecordsDeleted(recordsDeleted);
		subMonitor.setMessage(message);
		subMonitor.complete();
	}

	/**
	 * Variant for sub-processes that report no counters: only the status, time and message are set
	 * before completing.
	 */
	public synchronized void addSourceSubProcessState(SubMonitorRef subMonitorRef, Status sourceStatus, long processTime, String message) {
		SourceSubProcessMonitor subMonitor = subMonitorRef.subMonitor;
		subMonitor.getReport().status = sourceStatus;
		subMonitor.setProcessTime(processTime);
		subMonitor.setMessage(message);
		subMonitor.complete();
	}

	public synchronized void setStatus(Status status) {
		getReport().status = status;
	}

	public synchronized void setStatus(Status status, String message) {
		getReport().status = status;
		getReport().message = message;
	}

	public synchronized void setMessage(String message) {
		getReport().message = message;
	}

	public synchronized SourceProcessReport getSourceProcessReport() {
		updateStatus();
		SourceProcessReport rep = (SourceProcessReport) sourceProcessReport.clone();
		// Totals are rebuilt on every call by adding each sub-monitor's figures into a new
		// StateData, so the clone carries sums current at this moment.
		StateData stateDataTotal = new StateData();
		for (SourceSubProcessMonitor monitor : subMonitors) {
			stateDataTotal.addStateData(monitor);
		}
		rep.stateDataTotal = stateDataTotal;
		return rep;
	}

	public class SubMonitorRef {
		SourceSubProcessMonitor subMonitor;

		SubMonitorRef(SourceSubProcessMonitor subMonitor) {
			this.subMonitor = subMonitor;
		}
	}

	public Set<Catalogue> getAffectedCatalogues() {
		return affectedCatalogues;
	}

	public void addAffectedCatalogue(String docType, String region, String catalogueCode) {
		Catalogue catalogue = new Catalogue(docType, region, catalogueCode);
		// A Catalogue equal to one already held, by its own equals and hashCode, is not added
		// again.
		if (!affectedCatalogues.contains(catalogue)) {
			affectedCatalogues.add(catalogue);
		}
	}

	public Set<Illustration> getUpdatedIllustrations() {
		return updatedIllustrations;
	}

	public void addUpdatedIllustration(String region, String illustrationNo) {
		Illustration illustration = new Illustration(region, illustrationNo);
		if (!updatedIllustrations.contains(illustration)) {
			updatedIllustrations.add(illustration);
		}
	}

	public Set<RegionDocument> getAffectedDocumentTypes(String docType, String region) {
		return affectedDocumentTypes;
	}

	public void addAffectedDocumentType(String docType, String region) {
		RegionDocument doc = new RegionDocument(docType, region);
		if (!affectedDocumentTypes.contains(doc)) {
			affectedDocumentTypes.add(doc);
		}
	}
	
	public IDataExchanger getDataExchangeObject() {
		// Reaches through the parent's StatusMonitor, so the sources of one run get the exchanger
		// held there.
		return this.parentProcessMonitor.statusMonitor.dataExchanger;
	}
	
	public ProcessMonitor getParentProcessMonitor() {
		return this.parentProcessMonitor;
	}
	
	@Override
	protected Report getReport() {
		return sourceProcessReport;
	}
}
