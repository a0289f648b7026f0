/*
 * Exercises the example smartstore build against the running Solr, the archive database and an
 * in-VM JMS broker. importParts first runs ExampleImport on the data folder so the infostore holds
 * the PARTS documents. build runs PartsBuildRunner with a fresh StatusMonitor and returns its
 * first smartstore report. The tests cover an update build replacing stale PARTLIST documents, the
 * lock files that stop a build, the order of deletes against pending records, and the archive run
 * that clears the PartListRecord table and queues the smartstore documents.
 */
package au.com.obbetix.datafactory.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import au.com.obbetix.datafactory.common.ApplicationPropertiesReader;
import au.com.obbetix.datafactory.common.OptimizationCommand;
import au.com.obbetix.datafactory.common.RepositoryType;
import au.com.obbetix.datafactory.core.context.SpringContext;
import au.com.obbetix.datafactory.dataimport.DataPoster;
import au.com.obbetix.datafactory.dataimport.Mode;
import au.com.obbetix.datafactory.monitor.ProcessReport;
import au.com.obbetix.datafactory.monitor.StatusMonitor;
import au.com.obbetix.datafactory.monitor.status.State;
import au.com.obbetix.datafactory.monitor.status.Status;
import au.com.obbetix.datafactory.smart.util.SmartstoreRetrievalUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.impl.CommonsHttpSolrServer;
import org.apache.solr.common.SolrDocumentList;
import org.apache.solr.common.SolrInputDocument;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The example's smartstore: PartsBuildRunner builds PARTLIST documents from the PARTS
 * documents that ExampleImport posts, into the running Solr's smartstore core.
 */
class PartsBuildRunnerTest {
	static CommonsHttpSolrServer smartstore;

	@BeforeAll
	static void importParts() throws Exception {
		// The data path is relative to the working directory the tests run in.
		ExampleImport.main(new String[] { "data" });
		smartstore = new CommonsHttpSolrServer(ApplicationPropertiesReader.getSmartstoreUpdateURL());
	}

	/**
	 * The report is read only after DataPoster.complete() returns.
	 */
	static ProcessReport build(Mode mode) throws Exception {
		StatusMonitor statusMonitor = new StatusMonitor(null);
		new PartsBuildRunner().runBuild(null, statusMonitor, OptimizationCommand.OPTIMIZE_SKIP, mode);
		new DataPoster().complete();
		return statusMonitor.getSmartstoreProcessReports()[0];
	}

	static SolrDocumentList find(CommonsHttpSolrServer server, String query) throws Exception {
		// At most 100 rows come back, so any count above 100 would be capped.
		return server.query(new SolrQuery(query).setRows(100)).getResults();
	}

	@Test
	void updateBuildCleansThenAddsVersionRecordAndDocuments() throws Exception {
		// A PARTLIST document that no part produces; the update build must remove it.
		SolrInputDocument stale = new SolrInputDocument();
		stale.addField("recordId", "PARTLIST-stale");
		stale.addField("meta_documenttype", PartListRecord.TYPE);
		smartstore.add(stale);
		smartstore.commit();

		ProcessReport report = build(Mode.UPDATE);

		int parts = find(new CommonsHttpSolrServer(ApplicationPropertiesReader.getInfostoreUpdateURL()),
				"meta_documenttype:PARTS").size();
		assertEquals(State.COMPLETED, report.getState());
		assertEquals(Status.SUCCESSFUL, report.getStatus());
		// One added record per infostore part plus the single version record; with three parts the
		// total would be four.
		assertEquals(parts + 1, report.getSourceProcessReports().get(0).getStateDataTotal().getRecordsAdded());
		assertEquals(parts, SmartstoreRetrievalUtils.getAbstractSmartRecord(null, new String[] { PartListRecord.TYPE },
				"meta_documenttype:PARTLIST", PartListRecord.class).size());
		// P-100's document id is PARTLIST plus the part number; the expected description comes
		// from the example CSV data.
		assertEquals("Brake pad, front", find(smartstore, "recordId:PARTLISTP-100").get(0).get("Description"));
		assertEquals(0, find(smartstore, "recordId:PARTLIST-stale").size());
		String descriptor = (String) find(smartstore, "recordId:VERSIONPARTLIST").get(0)
				.getFirstValue("versionDescriptor");
		// The version record's descriptor starts with the infostore source type PARTS followed by
		// a caret.
		assertTrue(descriptor.startsWith("PARTS^"), descriptor);
	}

	@Test
	void replicationLockOrAnotherRunsLockStopsTheBuild() throws Exception {
		File lock = new File(ApplicationPropertiesReader.getReplProcessLockFileName());
		// With the replication lock present the build must crash. The PARTLIST documents are
		// deleted first so that a zero count shows nothing was written.
		lock.createNewFile();
		smartstore.deleteByQuery("meta_documenttype:PARTLIST");
		smartstore.commit();
		try {
			ProcessReport report = build(Mode.UPDATE);

			assertEquals(Status.CRASHED, report.getStatus());
			assertEquals(0, find(smartstore, "meta_documenttype:PARTLIST").size());
		} finally {
			// The lock is removed even when an assertion fails, so later tests can build.
			lock.delete();
		}

		File processLock = new File(ApplicationPropertiesReader.getProcessLockFileName());
		processLock.createNewFile();
		StatusMonitor statusMonitor = new StatusMonitor(null);
		try {
			new PartsBuildRunner().runBuild(null, statusMonitor, OptimizationCommand.OPTIMIZE_SKIP, Mode.UPDATE);

			assertEquals(Status.CRASHED, statusMonitor.getSmartstoreProcessReports()[0].getStatus());
			// The run must leave in place a process lock file it did not create.
			assertTrue(processLock.exists());
		} finally {
			processLock.delete();
		}
	}

	@Test
	void deleteQueriesGoAfterPendingRecordsAndCleanStorageEmptiesTheType() throws Exception {
		build(Mode.FULL);
		PartsSmartstoreBuilder builder = new PartsSmartstoreBuilder(true);
		// Sent before any source monitor is set; by the asserts below, it still takes effect.
		builder.sendDeleteQuery("recordId:PARTLISTP-100", "PartListRecord");
		builder.setSourceProcessMonitor(new StatusMonitor(null).startNewProcessMonitor(RepositoryType.SMARTSTORE)
				.startNewSourceProcessMonitor(PartListRecord.TYPE));
		builder.addRecord(new PartListRecord("P-999", "pending"));
		// P-999 was only added as a pending record, so its deletion shows these queries run after
		// pending records are sent.
		builder.sendDeleteQueries(Arrays.asList("recordId:PARTLISTP-101", "recordId:PARTLISTP-999"));
		new DataPoster().complete();

		assertEquals(0, find(smartstore, "recordId:PARTLISTP-100 OR recordId:PARTLISTP-101").size());
		assertEquals(0, find(smartstore, "recordId:PARTLISTP-999").size());
		assertEquals(1, find(smartstore, "recordId:PARTLISTP-200").size());

		// Clears every PARTLIST document but keeps the VERSIONPARTLIST record.
		new PartsSmartstoreBuilder(true).cleanSmartstoreStorage();
		new DataPoster().complete();

		assertEquals(0, find(smartstore, "meta_documenttype:PARTLIST").size());
		assertEquals(1, find(smartstore, "recordId:VERSIONPARTLIST").size());
	}

	/** Switches database.archive.enable.all of application.properties for this test only. */
	static void archive(boolean enableAll) throws Exception {
		// Writes the private field of the singleton instance by reflection; renaming the field
		// makes getDeclaredField throw NoSuchFieldException.
		Field field = ApplicationPropertiesReader.class.getDeclaredField("databaseArchiveEnableAll");
		field.setAccessible(true);
		field.set(ApplicationPropertiesReader.getInstance(), enableAll);
	}

	@Test
	void smartstoreDocumentsGoToTheArchiveQueueAfterTheTableIsCleared() throws Exception {
		build(Mode.FULL);
		int parts = find(smartstore, "meta_documenttype:PARTLIST").size();
		// The archive context creates the PartListRecord table; the run must clear its old row.
		SpringContext.getDatabaseService(false, ApplicationPropertiesReader.getSmartSpringContext());
		try (Connection jdbc = DriverManager.getConnection(ApplicationPropertiesReader.getDB_PGSQL_URL(),
				ApplicationPropertiesReader.getDB_PGSQL_USER(), ApplicationPropertiesReader.getDB_PGSQL_PASS())) {
			jdbc.createStatement().executeUpdate("insert into PartListRecord (partNumber, id) values ('OLD', 0)");
			archive(true);
			try {
				new PartsBuildRunner().runBuildDbProcess(null, new StatusMonitor(null),
						OptimizationCommand.OPTIMIZE_SKIP, Mode.FULL, null);
			} finally {
				// Reset to false in finally, so a failing run does not leave archiving on for
				// other tests.
				archive(false);
			}
			// The table must be empty: the OLD row is gone and the run left no rows of its own.
			assertTrue(!jdbc.createStatement().executeQuery("select 1 from PartListRecord").next());
		}

		// create=false attaches to the broker already running in this VM instead of creating a
		// fresh, empty one.
		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("vm://datafactory-archive?create=false");
		// Needed to deserialize the PartListRecord objects carried in each ObjectMessage.
		factory.setTrustAllPackages(true);
		javax.jms.Connection connection = factory.createConnection();
		connection.start();
		Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		MessageConsumer consumer = session.createConsumer(session.createQueue("datafactory.archive"));
		List<Object> records = new ArrayList<Object>();
		Message message;
		// Drains the queue until no message arrives within two seconds.
		while ((message = consumer.receive(2000)) != null) {
			records.add(((ObjectMessage) message).getObject());
		}
		connection.close();
		// Expects one queued message per PARTLIST document counted after the full build.
		assertEquals(parts, records.size());
		assertTrue(records.get(0) instanceof PartListRecord);
	}
}
