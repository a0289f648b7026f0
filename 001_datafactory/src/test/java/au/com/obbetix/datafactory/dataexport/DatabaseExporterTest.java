/*
 * Runs DatabaseExporter.main, which is driven only by export.* system properties, against the
 * PostgreSQL database named in application.properties. It then reads back the delimited file the
 * exporter writes.
 */
package au.com.obbetix.datafactory.dataexport;

import static org.junit.jupiter.api.Assertions.assertEquals;

import au.com.obbetix.datafactory.common.ApplicationPropertiesReader;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The DatabaseExporter program: its shipped context exports a PostgreSQL query to a delimited file.
 */
class DatabaseExporterTest {

	@TempDir
	File folder;

	@AfterEach
	void clearSettings() {
		// System properties are global to the JVM. Clearing them after each test keeps a query or
		// parameter list from leaking into later tests.
		for (String key : new String[] { "sqlQuery", "parametersCsv", "destinationFile", "delimiter" }) {
			System.clearProperty("export." + key);
		}
	}

	String export(String sql, String parametersCsv) throws Exception {
		// The out folder doesn't exist beforehand, so the exporter must create the parent folders
		// of the destination file.
		File file = new File(folder, "out/export.txt");
		System.setProperty("export.sqlQuery", sql);
		// When no parameters are given the property stays unset, so the exporter runs the query
		// without binding anything.
		if (parametersCsv != null) {
			System.setProperty("export.parametersCsv", parametersCsv);
		}
		System.setProperty("export.destinationFile", file.getPath());
		System.setProperty("export.delimiter", ";");
		DatabaseExporter.main(new String[0]);
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	@Test
	void queryRowsAreWrittenWithAndWithoutParameters() throws Exception {
		try (Connection jdbc = DriverManager.getConnection(ApplicationPropertiesReader.getDB_PGSQL_URL(),
				ApplicationPropertiesReader.getDB_PGSQL_USER(), ApplicationPropertiesReader.getDB_PGSQL_PASS());
				Statement statement = jdbc.createStatement()) {
			// Creating the table only if it is missing and then emptying it lets the test run
			// again on a database that already has the table.
			statement.executeUpdate("create table if not exists exporttest (name text, qty int)");
			statement.executeUpdate("delete from exporttest");
			statement.executeUpdate("insert into exporttest values ('a', 1), ('b', null), ('c', 3)");
		}

		// A SQL null becomes an empty field ("b;"), every row ends with "\n", and no header row is
		// written.
		assertEquals("a;1\nb;\nc;3\n", export("select name, qty from exporttest order by name", null));
		// "2,a" binds 2 to the first ? and "a" to the second. Row a fails qty >= 2 and row b has a
		// null qty, so only c;3 is left.
		assertEquals("c;3\n", export("select name, qty from exporttest where qty >= ? and name <> ?", "2,a"));
	}
}
