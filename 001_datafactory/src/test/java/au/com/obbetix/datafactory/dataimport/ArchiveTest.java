/*
 * Posts a two-row CSV source with archiving switched on and drains the JMS queues of the embedded
 * broker to see what was archived. Each test flips the archive settings on the
 * ApplicationPropertiesReader singleton by reflection, and the settings are switched off again
 * after each test. One path sends each record to a single queue. The load-balanced path sends
 * through the Camel route, which spreads the records over two numbered queues.
 */
package au.com.obbetix.datafactory.dataimport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import au.com.obbetix.datafactory.common.ApplicationPropertiesReader;
import au.com.obbetix.datafactory.common.OptimizationCommand;
import au.com.obbetix.datafactory.core.context.SpringContext;
import au.com.obbetix.datafactory.core.spring.service.SpringDatabaseService;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.monitor.SourceProcessReport;
import au.com.obbetix.datafactory.testsupport.TestRecord;

import java.io.File;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;

import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The archive of added records (database.archive.enable.all) to the JMS queue of the archive
 * context, directly or through the load-balancing Camel route, and its database clean-up on the
 * hot delete.
 */
class ArchiveTest {

	@TempDir
	File data;

	/** Switches the archive settings read from application.properties for this test only. */
	static void archiveSettings(boolean enableAll, boolean loadBalancing) throws Exception {
		set("databaseArchiveEnableAll", enableAll);
		set("databaseLoadBalancingEnable", loadBalancing);
	}

	/**
	 * getDeclaredField throws NoSuchFieldException unless the name matches the private field
	 * exactly. The value is set on the shared singleton, so every later read sees it.
	 */
	static void set(String name, boolean value) throws Exception {
		Field field = ApplicationPropertiesReader.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(ApplicationPropertiesReader.getInstance(), value);
	}

	@AfterEach
	void archiveOff() throws Exception {
		// Switches both settings back off so tests that follow run without archiving.
		archiveSettings(false, false);
	}

	/** Posts two CSV records with archiving on; returns the records added (metadata included). */
	int post(boolean loadBalancing) throws Exception {
		archiveSettings(true, loadBalancing);
		// One header line and two data rows, k1/one and k2/two.
		DataPosterCsvTest.write(new File(data, "archtest/a.csv"), "key,value\nk1,one\nk2,two\n");
		ApplicationPropertiesReader.setDataSourceDir(data);
		// Returns the first source report of the post. Its totals give the number of records
		// added.
		SourceProcessReport source = DataPosterCsvTest.post("ARCHTEST", OptimizationCommand.OPTIMIZE_SKIP,
				"archtest-config.xml").get(0);
		return source.getStateDataTotal().getRecordsAdded();
	}

	/** Reads every message waiting on the queue of the embedded broker. */
	static List<Object> consume(String queue) throws Exception {
		// create=false joins the broker the archive context has already started instead of
		// starting a new, empty one that would hold no messages.
		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("vm://datafactory-archive?create=false");
		// ActiveMQ refuses to deserialize object-message payloads from untrusted packages.
		// Trusting all of them lets the test read TestRecord and MetaData.
		factory.setTrustAllPackages(true);
		javax.jms.Connection connection = factory.createConnection();
		connection.start();
		Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		MessageConsumer consumer = session.createConsumer(session.createQueue(queue));
		List<Object> records = new ArrayList<Object>();
		Message message;
		// Each receive waits up to 2000 ms. The loop ends at the first wait that gets nothing,
		// which drains the queue.
		while ((message = consumer.receive(2000)) != null) {
			records.add(((ObjectMessage) message).getObject());
		}
		connection.close();
		return records;
	}

	@Test
	void eachAddedRecordGoesToTheQueueAfterTheHotDeleteCleansTheDatabase() throws Exception {
		// Uses the non-balanced service from the context named by smart.spring.context, the same
		// context that sends the archive messages.
		SpringDatabaseService db = SpringContext.getDatabaseService(false, ApplicationPropertiesReader.getSmartSpringContext());
		try (Connection jdbc = DriverManager.getConnection(ApplicationPropertiesReader.getDB_PGSQL_URL(),
				ApplicationPropertiesReader.getDB_PGSQL_USER(), ApplicationPropertiesReader.getDB_PGSQL_PASS())) {
			// Seeds a VersionRecord row for ARCHTEST, which the hot delete of the post is expected
			// to remove.
			jdbc.createStatement().executeUpdate("insert into VersionRecord (versionDocType) values ('ARCHTEST')");
		}

		int added = post(false);

		List<Object> records = consume("datafactory.archive");
		// The two CSV rows plus one metadata record give 3.
		assertEquals(3, added);
		assertEquals(added, records.size());
		// Index 2 holds the second CSV row, so the messages arrive as metadata, k1, k2.
		assertEquals("two", ((TestRecord) records.get(2)).value);
		MetaData metaData = (MetaData) records.get(0);
		// The metadata carries the source type, the upper-cased file name and the region AU of the
		// configured data location.
		assertEquals("ARCHTEST A.CSV AU", metaData.getMetaSourceType() + " " + metaData.getMetaSourcename() + " "
				+ metaData.getMetaSourceRegion());
		// count(*) comes back as a driver-specific Number, so it is compared through intValue.
		// Zero shows the seeded row was deleted.
		assertEquals(0, ((Number) db.executeSQLQuery(
				"select count(*) from VersionRecord where versionDocType = 'ARCHTEST'").get(0)).intValue());
	}

	@Test
	void loadBalancedRouteSpreadsTheRecordsOverItsQueues() throws Exception {
		int added = post(true);

		List<Object> first = consume("datafactory.archive.1");
		List<Object> second = consume("datafactory.archive.2");
		assertEquals(3, added);
		// Three records are split two on the first queue and one on the second.
		assertEquals(2, first.size());
		assertEquals(1, second.size());
		// The second message on the first queue is a data record, not the metadata.
		assertTrue(first.get(1) instanceof TestRecord);
	}
}
