/*
 * Imports the parts CSV data into the infostore and reports the result. main points the data
 * source directory at the first argument (example/data when none is given) and posts the sources
 * named by parts-config.xml through a DataPoster using PartsBuildersFactory. It reads the
 * StatusMonitor's infostore reports only after complete() has returned.
 */
package au.com.obbetix.datafactory.example;

import au.com.obbetix.datafactory.common.ApplicationPropertiesReader;
import au.com.obbetix.datafactory.common.RepositoryType;
import au.com.obbetix.datafactory.dataimport.DataPoster;
import au.com.obbetix.datafactory.monitor.ProcessReport;
import au.com.obbetix.datafactory.monitor.SourceProcessReport;
import au.com.obbetix.datafactory.monitor.StatusMonitor;

import java.io.File;

/**
 * Posts the CSV files of the folder given as the argument (its parts/ sub-folder, as
 * parts-config.xml says) to the infostore core, then prints the monitor's report.
 */
public class ExampleImport {

	public static void main(String[] args) throws Exception {
		ApplicationPropertiesReader.setDataSourceDir(new File(args.length > 0 ? args[0] : "example/data"));
		StatusMonitor statusMonitor = new StatusMonitor(null);
		DataPoster poster = new DataPoster();
		poster.post(new String[] { "parts-config.xml" }, RepositoryType.INFOSTORE, new PartsBuildersFactory(),
				statusMonitor);
		poster.complete();
		// Prints one line per infostore process and an indented line per source, giving its file,
		// added and deleted record totals.
		for (ProcessReport report : statusMonitor.getInfostoreProcessReports()) {
			System.out.println("INFOSTORE " + report.getState() + " " + report.getStatus());
			for (SourceProcessReport source : report.getSourceProcessReports()) {
				System.out.println("  " + source.getSourcename() + " " + source.getStatus() + ": "
						+ source.getStateDataTotal().getSourcesProcessed() + " files, "
						+ source.getStateDataTotal().getRecordsAdded() + " records added, "
						+ source.getStateDataTotal().getRecordsDeleted() + " deleted");
			}
		}
	}
}
