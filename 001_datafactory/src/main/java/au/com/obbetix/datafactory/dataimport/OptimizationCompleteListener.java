/*
 * Reports one optimization command as its own source process in a ProcessMonitor. The constructor
 * opens a source monitor named after the command, opens a sub-process on it and notes the start
 * time. A later fire call records the elapsed time as SUCCESSFUL or CRASHED and completes both
 * monitors. If a DependenceResolver was given, that call then releases the jobs waiting on it.
 */
package au.com.obbetix.datafactory.dataimport;

import au.com.obbetix.datafactory.common.OptimizationCommand;
import au.com.obbetix.datafactory.monitor.ProcessMonitor;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;
import au.com.obbetix.datafactory.monitor.event.EventListener;
import au.com.obbetix.datafactory.monitor.status.Status;

import java.util.HashSet;

public class OptimizationCompleteListener implements EventListener {

	private ProcessMonitor processMonitor;
	private SourceProcessMonitor sourceProcessMonitor;
	private long startTime;
	private SourceProcessMonitor.SubMonitorRef subMonitorRef;
	private String urlsAsString;
	private DependenceResolver dependenceResolver;

	/**
	 * The URLs are joined with a trailing space each, so {a, b} gives "a b " in HashSet order;
	 * that text becomes the success status message.
	 */
	public OptimizationCompleteListener(ProcessMonitor processMonitor, OptimizationCommand optComm, HashSet<String> urls,
			DependenceResolver resolver) {
		this.processMonitor = processMonitor;
		this.sourceProcessMonitor = processMonitor.startNewSourceProcessMonitor(optComm.name());
		this.startTime = System.currentTimeMillis();
		this.subMonitorRef = sourceProcessMonitor.startSourceSubProcess();
		StringBuilder message = new StringBuilder();
		for (String url : urls) {
			message.append(url).append(" ");
		}
		this.urlsAsString = message.toString();
		this.dependenceResolver = resolver;
	}

	/**
	 * This form sets no resolver, so firing releases no waiting job.
	 */
	public OptimizationCompleteListener(ProcessMonitor processMonitor, OptimizationCommand optComm, String url) {
		this.processMonitor = processMonitor;
		this.sourceProcessMonitor = processMonitor.startNewSourceProcessMonitor(optComm.name());
		this.startTime = System.currentTimeMillis();
		this.subMonitorRef = sourceProcessMonitor.startSourceSubProcess();
		this.urlsAsString = url;
	}

	@Override
	public void fireCompleteEvent() {
		// Elapsed time runs from construction; built at 1000 ms and fired at 4500 ms records 3500.
		sourceProcessMonitor.addSourceSubProcessState(subMonitorRef, Status.SUCCESSFUL, System.currentTimeMillis()
				- startTime, 0, 0, 0, null);
		sourceProcessMonitor.setStatus(Status.SUCCESSFUL, urlsAsString);
		sourceProcessMonitor.complete();
		processMonitor.complete();
		// Release comes last, so waiting jobs resume only after both monitors are complete.
		if (dependenceResolver != null) {
			dependenceResolver.releaseWaitStatus();
		}
	}

	@Override
	public void fireErrorEvent(String errorMessage) {
		sourceProcessMonitor.addSourceSubProcessState(subMonitorRef, Status.CRASHED, System.currentTimeMillis()
				- startTime, 0, 0, 0, null);
		sourceProcessMonitor.setStatus(Status.CRASHED, errorMessage);
		sourceProcessMonitor.complete();
		processMonitor.complete();
		// A crash also releases dependants, and the resolver gives them no way to tell failure
		// from success.
		if (dependenceResolver != null) {
			dependenceResolver.releaseWaitStatus();
		}
	}
}
