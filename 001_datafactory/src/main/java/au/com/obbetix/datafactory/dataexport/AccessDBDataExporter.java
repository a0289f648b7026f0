/*
 * Dumps each table of an Access database file into a CSV file of its own, named after the table,
 * in an output directory. extract can wipe the output directory first, attaches a daily-rolling
 * log file to the instance logger for the length of the call, opens an ODBC connection, lists
 * tables through JDBC metadata and streams a select of every column of each table through
 * CSVWriter. main runs one extraction against fixed local paths.
 */
package au.com.obbetix.datafactory.dataexport;

import au.com.obbetix.datafactory.common.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.commons.dbutils.DbUtils;
import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * Exports every table of an Access database into a CSV file per table.
 */
public class AccessDBDataExporter {
	Logger logger = Logger.getLogger(AccessDBDataExporter.class);

	/**
	 * Log lines carry the timestamp, level and message, followed by class, source line, thread and
	 * method.
	 */
	PatternLayout layout = new PatternLayout(
	        "%d{yyyy-MM-dd HH:mm:ss} %-5p %m @[%C(%L) %t -> %M ]%n");

	FileAppender appender = null;

	public static void main(String[] arg) throws Exception {
		File in = new File("C:\\Temp\\mdb-test1\\Infomedia PCV CODES.mdb");
		File out = new File("C:\\Temp\\mdb-test1\\pcvcodes");
		File log = new File("C:\\Temp\\mdb-test1\\pcvcodes\\mylog.log");
		new AccessDBDataExporter().extract(in, out, true, log);
		System.out.println("done.");
	}

	public void extract(File in, File out, boolean cleanOut, File log)
	        throws SQLException, ClassNotFoundException, IOException,
	        Exception {
		// The whole output tree is removed before any work starts; if that fails, the call throws
		// without opening the database.
		if (cleanOut && out.isDirectory() && !deleteDirectory(out)) {
			throw new IOException("Unable to delete directory:"
			        + out.getAbsolutePath());
		}
		// Recreates the directory, including missing parents, after a wipe or on first use.
		out.mkdirs();
		if (log != null) {
			appender = new DailyRollingFileAppender(layout,
			        log.getAbsolutePath(), "yyyy-MM-dd");
			appender.setImmediateFlush(true);
			appender.setAppend(true);
			// The appender is added to the logger for this call only; it is removed and closed at
			// the end.
			logger.addAppender(appender);
			// DEBUG level lets the per-table debug messages reach the log file.
			logger.setLevel(Level.DEBUG);
		}

		logger.info("Starting to extract:" + in.getAbsolutePath() + " into "
		        + out.getAbsolutePath());
		Connection conn = null;
		Statement stmt = null;
		try {
			conn = createConnection(in);
			stmt = conn.createStatement();
			String[] tables = getTableNames(conn);
			for (int i = 0; i < tables.length; i++) {
				String table = tables[i];
				// Square brackets let Access SQL accept table names that contain spaces or
				// reserved words.
				String sql = "select * from [" + table + ']';
				logger.debug("Executing: " + sql);
				ResultSet resultSet = stmt.executeQuery(sql);
				// Each output file takes the table name exactly, without an extension.
				CSVWriter wri = new CSVWriter(new FileWriter(new File(out,
				        table)));
				try {
					logger.debug("Writing results.. ");
					wri.writeAll(resultSet, true);
					wri.flush();
				} finally {
					wri.close();
				}
				// The result set is closed before the same Statement runs the next query.
				DbUtils.closeQuietly(resultSet);
			}
		}
		catch (Exception e) {
			// The error is logged to the attached file and then rethrown, so the caller still gets
			// the original exception.
			logger.error("Error occurred:", e);
			throw e;
		}
		finally {
			logger.info("Finished, closing connections:");
			// Closes the statement and the connection; no result set is passed here because each
			// one is closed in the loop.
			DbUtils.closeQuietly(conn, stmt, null);
			// Same check as the one that created the appender, so a removal happens only where one
			// was added.
			if (log != null) {
				logger.removeAppender(appender);
				appender.close();
			}
		}
	}

	/**
	 * deleteDirectory(File). Stops at the first entry that can't be deleted.
	 */
	private boolean deleteDirectory(File path) {

		// Clears the directory depth first, then deletes it; the final delete returns false when
		// any entry remained, or when the path does not exist.
		if (path.exists()) {
			File[] files = path.listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					if (!deleteDirectory(files[i])) {
						break;
					}
				}
				else {
					if (!files[i].delete()) {
						break;
					}
				}
			}
		}
		return (path.delete());
	}

	/** getTableNames(Connection). */
	private String[] getTableNames(Connection connection) throws SQLException {
		ResultSet rs = null;
		try {
			ArrayList<String> tableNames = new ArrayList<String>();
			DatabaseMetaData databaseMetaData = connection.getMetaData();
			// Null arguments list every object in the database; only the JDBC type TABLE is kept,
			// so views and system tables are skipped.
			rs = databaseMetaData.getTables(null, null, null, null);
			while (rs.next()) {
				String type = rs.getString("TABLE_TYPE");
				if ("TABLE".equals(type)) {
					String name = rs.getString("TABLE_NAME");
					tableNames.add(name);
				}
			}

			return tableNames.toArray(new String[tableNames.size()]);
		}
		finally {
			DbUtils.closeQuietly(rs);
		}
	}

	/** createConnection(File). */
	private Connection createConnection(File in)
	        throws ClassNotFoundException, SQLException {
		// Loading the JDBC-ODBC bridge driver class registers it with DriverManager.
		Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
		// DBQ hands the file path straight to the ODBC driver, so no named data source has to be
		// set up.
		String url = "jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)};DBQ=" +
		        in.getAbsolutePath();
		return DriverManager.getConnection(url);
	}
}
