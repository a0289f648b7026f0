/*
 * Runs the PARTLIST smartstore build under a StatusMonitor and prints its report. runBuild opens a
 * SMARTSTORE process monitor and calls resolveDependenceStatus. It then builds through a
 * PartsSmartstoreBuilder inside a source monitor named PARTLIST, completing the source monitor
 * before the process monitor. runBuildDbProcess instead hands the stored smartstore documents to
 * retrieveSmartstoreAndSendDb without any monitor.
 */
package au.com.obbetix.datafactory.example;

import au.com.obbetix.datafactory.common.OptimizationCommand;
import au.com.obbetix.datafactory.common.Region;
import au.com.obbetix.datafactory.common.RepositoryType;
import au.com.obbetix.datafactory.dataimport.DataPoster;
import au.com.obbetix.datafactory.dataimport.IBuildersFactory;
import au.com.obbetix.datafactory.dataimport.Mode;
import au.com.obbetix.datafactory.monitor.ProcessMonitor;
import au.com.obbetix.datafactory.monitor.ProcessReport;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;
import au.com.obbetix.datafactory.monitor.SourceProcessReport;
import au.com.obbetix.datafactory.monitor.StatusMonitor;
import au.com.obbetix.datafactory.smart.BuildRunner;

import java.util.List;

/**
 * Runs PartsSmartstoreBuilder as a SMARTSTORE process of the status monitor. main builds the
 * smartstore from the PARTS documents that ExampleImport posted, then prints the monitor's report.
 */
public class PartsBuildRunner extends BuildRunner {

	public static void main(String[] args) throws Exception {
		StatusMonitor statusMonitor = new StatusMonitor(null);
		// Runs in update mode with optimization skipped; the report is read only after
		// DataPoster.complete() returns.
		new PartsBuildRunner().runBuild(args, statusMonitor, OptimizationCommand.OPTIMIZE_SKIP, Mode.UPDATE);
		new DataPoster().complete();
		for (ProcessReport report : statusMonitor.getSmartstoreProcessReports()) {
			System.out.println("SMARTSTORE " + report.getState() + " " + report.getStatus());
			for (SourceProcessReport source : report.getSourceProcessReports()) {
				System.out.println("  " + source.getSourcename() + " " + source.getStatus() + ": "
						+ source.getStateDataTotal().getRecordsAdded() + " records added");
			}
		}
	}

	@Override
	public Region[] getRegions() {
		return Region.values();
	}

	@Override
	public void runBuild(String[] args, StatusMonitor statusMonitor, OptimizationCommand optimizationCommand,
			Mode suppliedMode) throws Exception {
		// The four-argument form passes null as the factory list.
		runBuild(args, statusMonitor, optimizationCommand, suppliedMode, null);
	}

	@Override
	public void runBuild(String[] args, StatusMonitor statusMonitor, OptimizationCommand optimizationCommand,
			Mode suppliedMode, List<IBuildersFactory> factories) throws Exception {
		ProcessMonitor processMonitor = statusMonitor.startNewProcessMonitor(RepositoryType.SMARTSTORE);
		// Runs before the builder is created. In PartsBuildRunnerTest, a replication or process
		// lock file leaves this run's report CRASHED with no PARTLIST documents written.
		resolveDependenceStatus();
		// doSend is the inherited flag that PartsSmartstoreBuilder takes as doPost.
		PartsSmartstoreBuilder builder = new PartsSmartstoreBuilder(doSend);
		builder.setMode(suppliedMode);
		// The source monitor is named after the PARTLIST type, which main prints as the source
		// name.
		SourceProcessMonitor sourceProcessMonitor = processMonitor.startNewSourceProcessMonitor(PartListRecord.TYPE);
		build(builder, sourceProcessMonitor);
		sourceProcessMonitor.complete();
		processMonitor.complete();
	}

	@Override
	public void runBuildDbProcess(String[] args, StatusMonitor statusMonitor,
			OptimizationCommand optimizationCommand, Mode suppliedMode, List<IBuildersFactory> factories)
			throws Exception {
		new PartsSmartstoreBuilder(doSend).retrieveSmartstoreAndSendDb();
	}
}
