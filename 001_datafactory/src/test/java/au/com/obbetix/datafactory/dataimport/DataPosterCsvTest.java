/*
 * Writes small CSV trees into a per-test temporary folder, points the data source directory at it,
 * runs DataPoster against the infostore Solr core, and then checks both the source reports and
 * what Solr holds. Each test goes through post. It posts the configs in update mode, completes the
 * poster, requires the job itself to be COMPLETED and hands back the per-source reports, so a
 * crashed or skipped source shows only in its own report. The data source directory and the
 * history files are global, so each test sets the directory before posting and clears any history
 * it relies on.
 */
package au.com.obbetix.datafactory.dataimport;

import static org.junit.jupiter.api.Assertions.assertEquals;

import au.com.obbetix.datafactory.common.ApplicationPropertiesReader;
import au.com.obbetix.datafactory.common.OptimizationCommand;
import au.com.obbetix.datafactory.common.RepositoryType;
import au.com.obbetix.datafactory.common.Utils;
import au.com.obbetix.datafactory.data.IDataRecord;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.monitor.ProcessReport;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;
import au.com.obbetix.datafactory.monitor.SourceProcessReport;
import au.com.obbetix.datafactory.monitor.StatusMonitor;
import au.com.obbetix.datafactory.monitor.status.State;
import au.com.obbetix.datafactory.monitor.status.Status;
import au.com.obbetix.datafactory.parser.CSVRecordParser;
import au.com.obbetix.datafactory.testsupport.SolrTestUtils;
import au.com.obbetix.datafactory.testsupport.TestBuildersFactory;
import au.com.obbetix.datafactory.testsupport.TestRecord;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.apache.solr.client.solrj.impl.CommonsHttpSolrServer;
import org.apache.solr.common.SolrInputDocument;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * CSV sources posted through DataPoster into the running Solr's infostore.
 */
class DataPosterCsvTest {

	/**
	 * JUnit creates a fresh folder for each test, so the files one test writes never reach
	 * another.
	 */
	@TempDir
	File data;

	/**
	 * Turns each CSV row into a TestRecord from its first two fields, and setHeaders keeps
	 * nothing. A row with fewer than two fields makes fields[1] throw, which the crash test uses
	 * to break a source midway.
	 */
	static class KeyValueParser extends CSVRecordParser {
		KeyValueParser(MetaData metaData, String parentDirectoryName, SourceProcessMonitor spmtr) {
			super(metaData, parentDirectoryName, spmtr);
		}

		@Override
		public void setHeaders(String[] headers) {
		}

		@Override
		public IDataRecord parseRecord(String[] fields) {
			return new TestRecord(metaData, fields[0], fields[1]);
		}
	}

	/**
	 * Creates any missing parent folders and writes the text as UTF-8, replacing an existing file,
	 * which lets a test rewrite a source between posts.
	 */
	static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}

	/** Posts the configs with KeyValueParser, completes the senders and returns the source reports. */
	static List<SourceProcessReport> post(String sourceType, OptimizationCommand optimize, String... configs)
			throws Exception {
		// Hands the KeyValueParser constructor to the factory as the parser creator for the given
		// source type.
		return post(new TestBuildersFactory(sourceType, KeyValueParser::new), optimize, configs);
	}

	/** Posts the configs with the factory, completes the senders and returns the source reports. */
	static List<SourceProcessReport> post(TestBuildersFactory factory, OptimizationCommand optimize, String... configs)
			throws Exception {
		// A fresh monitor per call keeps each post's reports apart, so index 0 below is this
		// post's infostore job.
		StatusMonitor statusMonitor = new StatusMonitor(null);
		DataPoster poster = new DataPoster();
		poster.post(configs, RepositoryType.INFOSTORE, factory, statusMonitor, optimize, Mode.UPDATE);
		// The tests query Solr straight after post returns, so the senders are completed before
		// any report is read.
		poster.complete();
		ProcessReport report = statusMonitor.getInfostoreProcessReports()[0];
		// Only the job state is required here: in the crash test the job is COMPLETED while its
		// source report says CRASHED.
		assertEquals(State.COMPLETED, report.getState());
		return report.getSourceProcessReports();
	}

	@Test
	void csvFilesBecomeDocumentsWithMetadataAndReport() throws Exception {
		// A document of this source type that no CSV row produces. It is committed first so it is
		// in the index when the post runs, and the test expects it to be gone afterwards.
		CommonsHttpSolrServer solr = SolrTestUtils.infostore();
		SolrInputDocument stale = new SolrInputDocument();
		stale.addField("recordId", "CSVTEST-stale");
		stale.addField("meta_sourcetype", "CSVTEST");
		solr.add(stale);
		solr.commit();
		// The quoted second field keeps its comma, so the value of k1 is the single string one,
		// first.
		write(new File(data, "csvtest/a.csv"), "key,value\nk1,\"one, first\"\nk2,two\n");
		write(new File(data, "csvtest/b.csv"), "key,value\nk3,three\n");
		// A file with another extension in the same folder; the count of two sources processed
		// below shows that it is passed over.
		write(new File(data, "csvtest/notes.txt"), "key,value\nk4,four\n");
		ApplicationPropertiesReader.setDataSourceDir(data);

		SourceProcessReport source = post("CSVTEST", OptimizationCommand.OPTIMIZE_SKIP, "csvtest-config.xml").get(0);

		assertEquals(Status.SUCCESSFUL, source.getStatus());
		assertEquals(2, source.getStateDataTotal().getSourcesProcessed());
		// Five adds: three rows from a.csv and b.csv, plus one META_DATA document per processed
		// file, as the META_DATA query below counts.
		assertEquals(5, source.getStateDataTotal().getRecordsAdded());
		// The queried id joins the source type, AU and the row key.
		assertEquals("one, first", SolrTestUtils.find(solr, "recordId:CSVTESTAUk1").get(0).get("value"));
		assertEquals(3, SolrTestUtils.find(solr, "meta_documenttype:CSVTEST").size());
		assertEquals(2, SolrTestUtils.find(solr, "meta_sourcetype:CSVTEST AND meta_documenttype:META_DATA").size());
		assertEquals(0, SolrTestUtils.find(solr, "recordId:CSVTEST-stale").size());
	}

	@Test
	void subfoldersAreFilteredByHistory() throws Exception {
		// Removes the history left by earlier runs so the first post starts with no subfolder
		// recorded.
		new File(ApplicationPropertiesReader.getWebAppDataFolder(), "history_CSVFOLDERS.txt").delete();
		CommonsHttpSolrServer solr = SolrTestUtils.infostore();
		SolrTestUtils.delete(solr, "meta_sourcetype:CSVFOLDERS");
		// Both subfolders hold the same key; their ids differ by the AUS or NZL taken from the
		// folder name, as the queries show.
		write(new File(data, "csvfolders/AUS_1/a.csv"), "key,value\nk1,one\n");
		write(new File(data, "csvfolders/NZL_2/a.csv"), "key,value\nk1,one\n");
		ApplicationPropertiesReader.setDataSourceDir(data);

		// Three posts of the same config: one processes both subfolders, one runs when both are
		// already in the history, and one runs after the source folder is deleted. The last two
		// both report SKIPPED.
		SourceProcessReport first = post("CSVFOLDERS", OptimizationCommand.OPTIMIZE_SKIP, "csvfolders-config.xml").get(0);
		SourceProcessReport second = post("CSVFOLDERS", OptimizationCommand.OPTIMIZE_SKIP, "csvfolders-config.xml").get(0);
		Utils.deleteDir(new File(data, "csvfolders"));
		SourceProcessReport missing = post("CSVFOLDERS", OptimizationCommand.OPTIMIZE_SKIP, "csvfolders-config.xml").get(0);

		assertEquals(Status.SUCCESSFUL, first.getStatus());
		assertEquals(2, SolrTestUtils.find(solr, "meta_documenttype:CSVFOLDERS").size());
		assertEquals(1, SolrTestUtils.find(solr, "recordId:CSVFOLDERSNZLk1").size());
		assertEquals(Status.SKIPPED, second.getStatus());
		assertEquals(Status.SKIPPED, missing.getStatus());
	}

	@Test
	void crashedLastSubfolderIsClosedAndStaysOutOfHistory() throws Exception {
		// Clears the history so that AUS_1 is processed on the first post.
		new File(ApplicationPropertiesReader.getWebAppDataFolder(), "history_CSVFOLDERS.txt").delete();
		CommonsHttpSolrServer solr = SolrTestUtils.infostore();
		SolrTestUtils.delete(solr, "meta_sourcetype:CSVFOLDERS");
		write(new File(data, "csvfolders/AUS_1/a.csv"), "key,value\nk1,one\n");
		// the last folder crashes at its second line, after k2 is read
		write(new File(data, "csvfolders/NZL_2/a.csv"), "key,value\nk2,two\nk3\n");
		ApplicationPropertiesReader.setDataSourceDir(data);

		SourceProcessReport first = post("CSVFOLDERS", OptimizationCommand.OPTIMIZE_SKIP, "csvfolders-config.xml").get(0);
		// Read straight after the crash: k2, the row before the bad one, is already in Solr.
		int readBeforeTheCrash = SolrTestUtils.find(solr, "recordId:CSVFOLDERSNZLk2").size();
		// Repairs the bad row. The crashed NZL_2 was not recorded in the history, so the second
		// post reads it again and adds k3.
		write(new File(data, "csvfolders/NZL_2/a.csv"), "key,value\nk2,two\nk3,three\n");
		SourceProcessReport second = post("CSVFOLDERS", OptimizationCommand.OPTIMIZE_SKIP, "csvfolders-config.xml").get(0);

		assertEquals(Status.CRASHED, first.getStatus());
		assertEquals(1, SolrTestUtils.find(solr, "recordId:CSVFOLDERSAUSk1").size());
		assertEquals(1, readBeforeTheCrash);
		assertEquals(Status.SUCCESSFUL, second.getStatus());
		assertEquals(1, SolrTestUtils.find(solr, "recordId:CSVFOLDERSNZLk3").size());
	}

	@Test
	void deletesQueuedAfterTheLastAddsAreSent() throws Exception {
		// the metadata, d1 and k2 to k2499 fill one package of 2500; the delete of d1 comes after
		StringBuilder csv = new StringBuilder("key,value\nd1,one\n");
		for (int i = 2; i < 2500; i++) {
			csv.append('k').append(i).append(",v\n");
		}
		// The last row, -d1, comes after the full package, so its delete is queued behind adds
		// that are still to be sent.
		write(new File(data, "csvdel/a.csv"), csv.append("-d1,one\n").toString());
		ApplicationPropertiesReader.setDataSourceDir(data);

		post(new TestBuildersFactory("CSVDEL", (metaData, folder, monitor) -> new KeyValueParser(metaData, folder, monitor) {
			@Override
			public IDataRecord parseRecord(String[] fields) {
				// A key starting with '-' yields a record for the key without the dash whose
				// isAddFlag is false, so it is posted as a delete of d1.
				return !fields[0].startsWith("-") ? super.parseRecord(fields) : new TestRecord(metaData, fields[0].substring(1), fields[1]) {
					@Override
					public boolean isAddFlag() {
						return false;
					}
				};
			}
		}), OptimizationCommand.OPTIMIZE_SKIP, "csvdel-config.xml");

		// k2499, the last add, reached Solr and d1 is absent, so the delete was not overtaken by
		// the add of d1.
		assertEquals(1, SolrTestUtils.find(SolrTestUtils.infostore(), "recordId:CSVDELAUk2499").size());
		assertEquals(0, SolrTestUtils.find(SolrTestUtils.infostore(), "recordId:CSVDELAUd1").size());
	}

	@Test
	void wildcardFolderIsFoundAndMissingFolderIsSkipped() throws Exception {
		// The folder name WILD_1 is all the test gives; it expects csvwild-config.xml to find the
		// folder.
		write(new File(data, "WILD_1/a.csv"), "key,value\nw1,one\n");
		ApplicationPropertiesReader.setDataSourceDir(data);

		// No csvtest folder exists in this test's temp folder, so the second config's source is
		// expected to be SKIPPED without failing the job.
		List<SourceProcessReport> sources = post("CSVWILD", OptimizationCommand.OPTIMIZE_SKIP,
				"csvwild-config.xml", "csvtest-config.xml");

		assertEquals(Status.SUCCESSFUL, sources.get(0).getStatus());
		assertEquals(1, SolrTestUtils.find(SolrTestUtils.infostore(), "recordId:CSVWILDAUw1").size());
		assertEquals(Status.SKIPPED, sources.get(1).getStatus());
	}

	@Test
	void optimizationAfterJobFiresItsListener() throws Exception {
		write(new File(data, "csvtest/a.csv"), "key,value\nk1,one\n");
		ApplicationPropertiesReader.setDataSourceDir(data);

		// With OPTIMIZE_AFTER_JOB_COMPLETED the reports gain a second entry, named after the
		// command, that records the optimisation.
		List<SourceProcessReport> sources = post("CSVTEST", OptimizationCommand.OPTIMIZE_AFTER_JOB_COMPLETED,
				"csvtest-config.xml");

		assertEquals(OptimizationCommand.OPTIMIZE_AFTER_JOB_COMPLETED.name(), sources.get(1).getSourcename());
		assertEquals(Status.SUCCESSFUL, sources.get(1).getStatus());
	}

	@Test
	void monitorCollectsCataloguesAndIllustrationsAndCancelStopsTheJob() throws Exception {
		// Three rows that name two catalogue codes, CAT1 twice and CAT2, under three keys.
		write(new File(data, "csvtest/a.csv"), "key,value\nk1,CAT1\nk2,CAT1\nk3,CAT2\n");
		ApplicationPropertiesReader.setDataSourceDir(data);
		TestBuildersFactory factory = new TestBuildersFactory("CSVTEST", (metaData, folder, monitor) ->
				new KeyValueParser(metaData, folder, monitor) {
					@Override
					public IDataRecord parseRecord(String[] fields) {
						// Each row reports its value as an affected catalogue and its key as an
						// updated illustration under the metadata's region.
						addAffectedCatalogueCode(fields[1]);
						sourceProcessMonitor.addUpdatedIllustration(metaData.getMetaSourceRegion(), fields[0]);
						return super.parseRecord(fields);
					}
				});
		StatusMonitor statusMonitor = new StatusMonitor(null);
		DataPoster poster = new DataPoster();
		// Uses the four-argument post, without the optimisation and mode that the helper passes.
		poster.post(new String[] { "csvtest-config.xml" }, RepositoryType.INFOSTORE, factory, statusMonitor);

		// A second monitor is set to cancel before posting. The same poster posts again, and a
		// single complete closes both posts.
		StatusMonitor cancelled = new StatusMonitor(null);
		cancelled.setCancelAllProcessing(true);
		poster.post(new String[] { "csvtest-config.xml" }, RepositoryType.INFOSTORE, factory, cancelled);
		poster.complete();

		// The repeated CAT1 counts once, giving 2; the three keys give 3 illustrations.
		assertEquals(2, statusMonitor.getAffectedCatalogues().size());
		assertEquals(3, statusMonitor.getUpdatedIllustration().size());
		// A cancelled job reports CANCELLED and has no source reports at all.
		assertEquals(Status.CANCELLED, cancelled.getInfostoreProcessReports()[0].getStatus());
		assertEquals(0, cancelled.getInfostoreProcessReports()[0].getSourceProcessReports().size());
	}
}
