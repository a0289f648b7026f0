/*
 * Posts two config files for the INFOSTORE repository into a temporary data folder. It then checks
 * through LogUtils which log file is newest, which rows that file shows, and what a search across
 * files returns.
 */
package au.com.obbetix.datafactory.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import au.com.obbetix.datafactory.dataimport.DataPoster;
import au.com.obbetix.datafactory.monitor.StatusMonitor;
import au.com.obbetix.datafactory.testsupport.TestBuildersFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The proc line DataPoster writes for each source, read back from the proc log files.
 */
class LogUtilsTest {

	@Test
	void procLinesAreListedShownAndSearched(@TempDir File data) throws Exception {
		// Points the data folder at the JUnit temp folder before posting, so the post works there.
		ApplicationPropertiesReader.setDataSourceDir(data);
		DataPoster poster = new DataPoster(statusMonitor -> { });
		poster.post(new String[] { "auxdep-config.xml", "auxbase-config.xml" }, RepositoryType.INFOSTORE,
				new TestBuildersFactory("AUXBASE", null), new StatusMonitor(null));
		poster.complete();

		File[] files = LogUtils.getLogFiles(true);
		// getLogFiles(true) is expected to put the current log4j file first.
		assertEquals(LogUtils.getLog4JLogFile().getName(), files[0].getName());
		List<ArrayList<String>> shown = LogUtils.getLogEntries(files[0].getName());
		assertEquals(List.of("Config", " PostingTime", " Status"), shown.get(0).subList(0, 3));
		// The row before last belongs to the dependence config. Fields after the first keep the
		// space that follows each separator.
		assertEquals(List.of(" auxdep-config.xml", " DEPENDENCE"), rowFields(shown.get(shown.size() - 2), 0, 2));
		// The search term is upper case but the posted name is lower case, so a hit here means the
		// search ignores case.
		List<ArrayList<String>> found = LogUtils.getLogSearchEntries("AUXBASE-config.xml");
		ArrayList<String> hit = found.get(found.size() - 1);
		// Search rows start with the log file name ahead of the shown columns, so each hit is as
		// wide as the search header.
		assertEquals(List.of("LogFileName", "Config"), found.get(0).subList(0, 2));
		assertEquals(hit.size(), found.get(0).size());
		assertEquals(List.of(files[0].getName(), " SKIPPED"), rowFields(hit, 0, 3));
	}

	static List<String> rowFields(List<String> row, int first, int second) {
		return List.of(row.get(first), row.get(second));
	}
}
