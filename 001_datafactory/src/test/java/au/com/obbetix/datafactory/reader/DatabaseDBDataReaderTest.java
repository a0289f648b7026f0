/*
 * An end-to-end test of the database sources. It seeds five DbItem rows through Hibernate, then
 * lets DataPoster post three source configurations through a TestBuildersFactory whose parser is
 * ItemParser. The test checks each source's report in order and counts the documents that reached
 * the infostore core. The Spring context is shared by all tests and lives from the first to the
 * last.
 */
package au.com.obbetix.datafactory.reader;

import static org.junit.jupiter.api.Assertions.assertEquals;

import au.com.obbetix.datafactory.common.ApplicationPropertiesReader;
import au.com.obbetix.datafactory.common.OptimizationCommand;
import au.com.obbetix.datafactory.common.RepositoryType;
import au.com.obbetix.datafactory.data.IDataRecord;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.dataimport.DataPoster;
import au.com.obbetix.datafactory.dataimport.Mode;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;
import au.com.obbetix.datafactory.monitor.SourceProcessReport;
import au.com.obbetix.datafactory.monitor.StatusMonitor;
import au.com.obbetix.datafactory.monitor.status.Status;
import au.com.obbetix.datafactory.parser.DatabaseDBRecordParser;
import au.com.obbetix.datafactory.testsupport.SolrTestUtils;
import au.com.obbetix.datafactory.testsupport.TestBuildersFactory;
import au.com.obbetix.datafactory.testsupport.TestRecord;

import java.util.List;

import org.apache.solr.client.solrj.impl.CommonsHttpSolrServer;
import org.apache.solr.common.SolrInputDocument;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * DATABASESDB sources (HQL paged, native SQL, all rows of the table's type) posted through
 * DataPoster from PostgreSQL into the running Solr's infostore.
 */
class DatabaseDBDataReaderTest {

	/**
	 * Created once in storeItems and closed in closeContext, and also handed to the factory as its
	 * Spring context.
	 */
	static ClassPathXmlApplicationContext context;

	/**
	 * Turns one result row into a TestRecord with the name as key and the label as value.
	 */
	static class ItemParser extends DatabaseDBRecordParser {
		ItemParser(MetaData metaData, String parentDirectoryName, SourceProcessMonitor spmtr) {
			super(metaData, parentDirectoryName, spmtr);
		}

		@Override
		public IDataRecord parseResultSetRecord(Object row) {
			// A row arrives either as a DbItem entity or as an Object[] projection. Both are
			// reduced to the same two-element array of name then label.
			Object[] fields = row instanceof DbItem ? new Object[] { ((DbItem) row).name, ((DbItem) row).label }
					: (Object[]) row;
			return new TestRecord(metaData, (String) fields[0], (String) fields[1]);
		}
	}

	@BeforeAll
	static void storeItems() {
		// The context file name comes from the application properties. Its SessionFactory bean is
		// used for seeding.
		context = new ClassPathXmlApplicationContext(ApplicationPropertiesReader.getSmartSpringContext());
		try (Session session = context.getBean(SessionFactory.class).openSession()) {
			session.beginTransaction();
			// Old rows are deleted first, so repeated runs always start from exactly a1..a5.
			session.createQuery("delete from DbItem").executeUpdate();
			for (int i = 1; i <= 5; i++) {
				DbItem item = new DbItem();
				item.name = "a" + i;
				item.label = "label " + i;
				session.persist(item);
			}
			session.getTransaction().commit();
		}
	}

	@AfterAll
	static void closeContext() {
		context.close();
	}

	@Test
	void hqlPagesNativeQueryAndTableTypeLandInSolr() throws Exception {
		CommonsHttpSolrServer solr = SolrTestUtils.infostore();
		// Earlier HQL and native documents are removed so the later counts start from zero.
		SolrTestUtils.delete(solr, "meta_sourcetype:DBHQL OR meta_sourcetype:DBNATIVE");
		// A DBREAD document that no current row produces. The final count of exactly five DBREAD
		// documents requires the run to have removed it.
		SolrInputDocument stale = new SolrInputDocument();
		stale.addField("recordId", "DBREAD-stale");
		stale.addField("meta_sourcetype", "DBREAD");
		solr.add(stale);
		solr.commit();
		// ItemParser::new fits ParserCreator because its constructor takes the same three
		// arguments.
		TestBuildersFactory factory = new TestBuildersFactory("DBTEST", ItemParser::new);
		factory.springContext = context;
		// getObjectType returns this instance for any requested name.
		factory.objectType = new DbItem();

		StatusMonitor statusMonitor = new StatusMonitor(null);
		DataPoster poster = new DataPoster();
		// The three configurations are posted in this order, and their reports are later read back
		// by the same index.
		poster.post(new String[] { "dbhql-config.xml", "dbnative-config.xml", "dbread-config.xml" },
				RepositoryType.INFOSTORE, factory, statusMonitor, OptimizationCommand.OPTIMIZE_SKIP, Mode.UPDATE);
		// All checks below run only after complete returns.
		poster.complete();

		List<SourceProcessReport> sources = statusMonitor.getInfostoreProcessReports()[0].getSourceProcessReports();
		// Expected additions per source, in posting order: all five rows by paged HQL, two by the
		// native query, and all five rows by table type.
		int[] added = { 5, 2, 5 };
		for (int i = 0; i < 3; i++) {
			assertEquals(Status.SUCCESSFUL, sources.get(i).getStatus());
			assertEquals(added[i], sources.get(i).getStateDataTotal().getRecordsAdded());
		}
		assertEquals(5, SolrTestUtils.find(solr, "meta_sourcetype:DBHQL").size());
		assertEquals("label 4", SolrTestUtils.find(solr, "recordId:DBNATIVEAUa4").get(0).get("value"));
		assertEquals(2, SolrTestUtils.find(solr, "meta_sourcetype:DBNATIVE").size());
		assertEquals(5, SolrTestUtils.find(solr, "meta_sourcetype:DBREAD").size());
	}
}
