/*
 * Writes a two-table MS Access file with Jackcess before each test and imports it through three
 * Access source types under both operating-system settings. The results are checked in the
 * infostore Solr core. It also exports the file to one CSV per table and imports an Access source
 * by way of that CSV extraction. The operating system setting is switched by reflection and
 * restored in a finally block.
 */
package au.com.obbetix.datafactory.dataimport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import au.com.obbetix.datafactory.common.ApplicationPropertiesReader;
import au.com.obbetix.datafactory.common.OptimizationCommand;
import au.com.obbetix.datafactory.data.IDataRecord;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.dataexport.AccessDBDataExporter;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;
import au.com.obbetix.datafactory.monitor.SourceProcessReport;
import au.com.obbetix.datafactory.monitor.status.Status;
import au.com.obbetix.datafactory.parser.AccessDBRecordParser;
import au.com.obbetix.datafactory.testsupport.SolrTestUtils;
import au.com.obbetix.datafactory.testsupport.TestBuildersFactory;
import au.com.obbetix.datafactory.testsupport.TestRecord;

import io.github.spannm.jackcess.ColumnBuilder;
import io.github.spannm.jackcess.DataType;
import io.github.spannm.jackcess.Database;
import io.github.spannm.jackcess.DatabaseBuilder;
import io.github.spannm.jackcess.Table;
import io.github.spannm.jackcess.TableBuilder;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Set;

import org.apache.solr.client.solrj.impl.CommonsHttpSolrServer;
import org.apache.solr.common.SolrDocumentList;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * MS Access files made with Jackcess, read through the stand-in drivers of stubs/.
 */
class DataPosterAccessTest {

	/** The configured data folder, which msaccess.file.path names on the linux path. */
	static final File DATA = ApplicationPropertiesReader.getDataSourceDir(ApplicationPropertiesReader.DATA_SOURCE_DIR);
	/**
	 * Shared by every test in the class; makeAccessFile rebuilds it before each one.
	 */
	static final File MDB = new File(DATA, "access/parts.mdb");

	@TempDir
	File temp;

	/**
	 * Maps result column 1 to the key and column 2 to the value of a TestRecord. The SQLException
	 * is wrapped because parseResultSetRecord declares no checked exception.
	 */
	static class CodeNameParser extends AccessDBRecordParser {
		CodeNameParser(MetaData metaData, String parentDirectoryName, SourceProcessMonitor spmtr) {
			super(metaData, parentDirectoryName, spmtr);
		}

		@Override
		public IDataRecord parseResultSetRecord(ResultSet rs) {
			try {
				// metaData is the field inherited from AccessDBRecordParser, so every record
				// carries the source's metadata.
				return new TestRecord(metaData, rs.getString(1), rs.getString(2));
			} catch (SQLException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	@BeforeEach
	void makeAccessFile() throws Exception {
		// Resets the data folder to the configured one, since other tests point it at temporary
		// folders.
		ApplicationPropertiesReader.setDataSourceDir(DATA);
		MDB.getParentFile().mkdirs();
		// Deletes any earlier file so that DatabaseBuilder.create starts from an empty database
		// each time.
		MDB.delete();
		// try-with-resources closes the database, which writes it out before the import reads it.
		try (Database db = DatabaseBuilder.create(Database.FileFormat.V2000, MDB)) {
			Table parts = new TableBuilder("PARTS").addColumn(new ColumnBuilder("code", DataType.TEXT))
					.addColumn(new ColumnBuilder("name", DataType.TEXT))
					.addColumn(new ColumnBuilder("price", DataType.LONG)).toTable(db);
			parts.addRow("P1", "bolt", 1);
			// The comma in "nut, small" checks that CSV export quotes the field and the imports
			// keep it whole.
			parts.addRow("P2", "nut, small", 2);
			parts.addRow("P3", "gear", 3);
			// A second table, so the import that reads every table sees 3 + 1 = 4 rows.
			Table notes = new TableBuilder("NOTES").addColumn(new ColumnBuilder("code", DataType.TEXT))
					.addColumn(new ColumnBuilder("text", DataType.TEXT)).toTable(db);
			notes.addRow("N1", "note");
		}
	}

	/** The setting is read once into a private field and the code has no setter for it. */
	static void setOperatingSystem(String os) throws Exception {
		Field field = ApplicationPropertiesReader.class.getDeclaredField("userOperatingSystem");
		field.setAccessible(true);
		// getInstance returns the singleton that the import code reads the setting from.
		field.set(ApplicationPropertiesReader.getInstance(), os);
	}

	/**
	 * The config file is named after the lower-cased source type, for example ACCESSQUERY to
	 * accessquery-config.xml. The first source report is returned.
	 */
	static SourceProcessReport post(String sourceType, TestBuildersFactory.ParserCreator creator) throws Exception {
		return DataPosterCsvTest.post(new TestBuildersFactory(sourceType, creator), OptimizationCommand.OPTIMIZE_SKIP,
				sourceType.toLowerCase() + "-config.xml").get(0);
	}

	@ParameterizedTest
	@ValueSource(strings = {"windows", "linux"})
	void accessImportByQueryTableAndAllTables(String os) throws Exception {
		// Saves the configured value so that the finally block restores it even when an assertion
		// fails.
		String configured = ApplicationPropertiesReader.getUserOperatingSystem();
		setOperatingSystem(os);
		try {
			// The three source types read by query, by single table and by all tables. Each must
			// end SUCCESSFUL under both settings.
			assertEquals(Status.SUCCESSFUL, post("ACCESSQUERY", CodeNameParser::new).getStatus());
			assertEquals(Status.SUCCESSFUL, post("ACCESSTABLE", CodeNameParser::new).getStatus());
			assertEquals(Status.SUCCESSFUL, post("ACCESSALL", CodeNameParser::new).getStatus());
		} finally {
			setOperatingSystem(configured);
		}
		CommonsHttpSolrServer solr = SolrTestUtils.infostore();
		assertEquals(2, SolrTestUtils.find(solr, "meta_documenttype:ACCESSQUERY").size());
		// recordId joins document type, region and key: ACCESSQUERY + AU + P2.
		assertEquals("nut, small", SolrTestUtils.find(solr, "recordId:ACCESSQUERYAUP2").get(0).get("value"));
		SolrDocumentList table = SolrTestUtils.find(solr, "meta_documenttype:ACCESSTABLE");
		assertEquals(1, table.size());
		// The table source reads NOTES, whose only row has the code N1.
		assertEquals("N1", table.get(0).get("key"));
		// 3 PARTS rows plus 1 NOTES row gives 4.
		assertEquals(4, SolrTestUtils.find(solr, "meta_documenttype:ACCESSALL").size());
	}

	@Test
	void exporterWritesOneCsvFilePerTable() throws Exception {
		File out = new File(temp, "out");
		out.mkdirs();
		// A file unrelated to the database. The final check expects it gone, so extracting with
		// true empties the output folder first.
		new File(out, "stale").createNewFile();
		File log = new File(temp, "extract.log");

		new AccessDBDataExporter().extract(MDB, out, true, log);

		// Each table becomes a file named after the table, with no extension. Every field, numbers
		// and header included, is quoted, and rows end with "\n".
		assertEquals("\"code\",\"name\",\"price\"\n\"P1\",\"bolt\",\"1\"\n\"P2\",\"nut, small\",\"2\"\n\"P3\",\"gear\",\"3\"\n",
				new String(Files.readAllBytes(new File(out, "PARTS").toPath()), "UTF-8"));
		assertEquals(Set.of("NOTES", "PARTS"), Set.of(out.list()));
		// The extract log must have been written to.
		assertTrue(log.length() > 0);
	}

	@Test
	void csvImportExtractsTheAccessTablesFirst() throws Exception {
		SourceProcessReport source = post("ACCESSCSV", DataPosterCsvTest.KeyValueParser::new);

		assertEquals(Status.SUCCESSFUL, source.getStatus());
		// One CSV file per table gives two sources.
		assertEquals(2, source.getStateDataTotal().getSourcesProcessed());
		// The 4 table rows plus one metadata record for each of the 2 files give 6.
		assertEquals(6, source.getStateDataTotal().getRecordsAdded());
		// The quoted comma survives export and CSV import, and the record key is still the part
		// code P2.
		assertEquals("nut, small", SolrTestUtils.find(SolrTestUtils.infostore(), "recordId:ACCESSCSVAUP2").get(0).get("value"));
	}
}
