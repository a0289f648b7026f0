/*
 * Imports rows from Microsoft Access database files into the builder, one source file at a time.
 * For each file it copies the shared source-type metadata under a fresh record id and has the
 * factory create a parser. It then starts a new builder source and opens an Access connection for
 * that file. It then either runs the configured query or selects every row from the configured
 * table, or from every user table when the table is "*". Each row goes to builder.addRecord. A row
 * that fails with ParseException is logged and skipped, while an SQLException stops the whole
 * read. close(boolean) finishes the builder.
 */
package au.com.obbetix.datafactory.reader;

import au.com.obbetix.datafactory.builder.IAccessDBDataBuilder;
import au.com.obbetix.datafactory.builder.IBuilder;
import au.com.obbetix.datafactory.builder.impl.AccessDBDataBuilder;
import au.com.obbetix.datafactory.common.DBTools;
import au.com.obbetix.datafactory.common.DataSourcePropertiesReader;
import au.com.obbetix.datafactory.common.RecordIdGenerator;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.data.SourceTypeMetaData;
import au.com.obbetix.datafactory.dataimport.IBuildersFactory;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;
import au.com.obbetix.datafactory.parser.IRecordParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.dbutils.DbUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

public class AccessDBDataReader implements IDataReader {
	private static final Logger LOG = Logger.getLogger(AccessDBDataReader.class);
	private final IBuildersFactory factory;
	private final IAccessDBDataBuilder builder;
	private final String table;
	private final String query;
	private final String subDirectory;
	protected SourceProcessMonitor sourceProcessMonitor;
	final boolean multipleSourceFolders;

	/**
	 * The builder is created before the configuration checks. At least one of table or query must
	 * be set. When both are set, readData uses the query and ignores the table.
	 */
	public AccessDBDataReader(final Configuration conf, final IBuildersFactory factory,
			final SourceProcessMonitor sourceProcessMonitor, final boolean doPost) throws Exception {
		this.factory = factory;
		this.builder = new AccessDBDataBuilder(conf, factory, sourceProcessMonitor, doPost);
		this.multipleSourceFolders = DataSourcePropertiesReader.isMultipleSourceFolders(conf);
		this.table = DataSourcePropertiesReader.getSourceTablesNames(conf);
		this.query = DataSourcePropertiesReader.getSourceSQLQuery(conf);
		if (this.table == null && this.query == null) {
			throw new Exception("Either a table name or a query should be provided.");
		}
		this.subDirectory = DataSourcePropertiesReader.getDataSourceSubDirectoryName(conf);
		this.sourceProcessMonitor = sourceProcessMonitor;
	}

	/**
	 * reads and imports the DB file with the given meta data.
	 */
	@Override
  public void readData(final List<File> sources, final SourceTypeMetaData sourceMetaData) throws BadFileFormatException, IOException, Exception {
		BufferedReader reader = null;
		try {
			for(File source: sources){
				// meta data is copied as it's a common object for all the sources types
				MetaData metaData = new MetaData(sourceMetaData);
				// Each file gets its own MetaData copy and a new id, so records from different
				// files in one call are kept under separate ids.
				metaData.setId(RecordIdGenerator.nextId());
				DataSourcePropertiesReader.validateMetaDataSourceName(metaData, source);
				IRecordParser parser = factory.createRecordParser(source, metaData, sourceProcessMonitor, builder);
				// The source is registered with the builder before any addRecord call for this
				// file, so every row is tied to this file's parser and metadata.
				builder.startNewSource(parser, metaData);
				Connection con = null;
				Statement stmt = null;
				ResultSet rs = null;
				// cnt counts only rows the builder accepted. Rows skipped after a ParseException
				// are not counted in the logged total.
				int cnt = 0;
				try{
					if (query != null) {
						// Line breaks are turned into spaces first, so a query written over
						// several lines in the configuration runs as one line.
						String sql = cleanQuery(query);
						con = DBTools.createAccessDBConnection(subDirectory, source, multipleSourceFolders);
						stmt = con.createStatement();
						stmt.execute(sql);
						rs = stmt.getResultSet();
						while (rs.next()) {
							try{
								// A ParseException affects only the current row. The loop logs it
								// and moves on to the next row of the same file.
								builder.addRecord(rs);
								cnt++;
							}catch(ParseException e){
								LOG.error("Error during record processing, Record is skipped, file:" + source.getName());
							}
						}
						rs.close();
						stmt.close();
					} else {
						con = DBTools.createAccessDBConnection(subDirectory, source, multipleSourceFolders);
						String[] tables = null;
						// "*" means every table found through the connection metadata. Any other
						// value is used as one table name, exactly as configured.
						if ("*".equals(table)) {
							tables = getTableNames(con);
						} else {
							tables = new String[]{table};
						}
						DbUtils.closeQuietly(con);
						// A new connection is opened after the table listing, and one statement is
						// reused for every table in the array.
						con = DBTools.createAccessDBConnection(subDirectory, source, multipleSourceFolders);
						stmt = con.createStatement();
						for (int i = 0; i < tables.length; i++) {
							String strStatement = "select * from " + tables[i];
							rs = stmt.executeQuery(strStatement);
							while (rs.next()) {
								try{
									builder.addRecord(rs);
									cnt++;
								}catch(ParseException e){
									LOG.error("Error during record processing, Record is skipped, file:" + source.getName());
								}
							}
							// Each table's result set is closed before the shared statement runs
							// the next select.
							DbUtils.closeQuietly(rs);
						}
					}
					LOG.info("number of records: " + cnt);
				}catch(SQLException e){
					// The SQLException is rethrown as a plain Exception carrying its text. No
					// later files in the list are read.
					String message = "MS Access Error: " + e.toString();
					LOG.error("MS Access Error: " + e.toString(), e);
					throw new Exception(message);
				} finally {
					// closeQuietly accepts null, so this cleanup runs however far the try block
					// got, including a failure while connecting.
					DbUtils.closeQuietly(rs);
					DbUtils.closeQuietly(stmt);
					DbUtils.closeQuietly(con);
				}
			}
		} finally {
			IOUtils.closeQuietly(reader);
		}
	}

	/**
	 * replaces line breaks in the query with spaces.
	 */
	private String cleanQuery(String q) {
		StringBuffer s = new StringBuffer(q);
		// Each CR (0xD) or LF (0xA) is overwritten with one space, in place, so the length stays
		// the same. For example, "SELECT *\r\nFROM t" becomes "SELECT *  FROM t", with two spaces.
		for (int i = 0; i < q.length(); i++) {
			char c = s.charAt(i);
			switch(c){
				case 0xD: {
					s.setCharAt(i, ' ');
					break;
				}
				case 0xA: {
					s.setCharAt(i, ' ');
					break;
				}
			}
		}
		return s.toString();
	}

	/**
	 * completes the builder.
	 * @throws Exception 
	 */
	@Override
  public void close(boolean completeSource) throws Exception {
		// The completeSource flag is passed through unchanged. Finishing the source is up to the
		// builder.
		builder.complete(completeSource);
	}

	/**
	 * @return the builder
	 */
	@Override
  public IBuilder getBuilder() {
		return builder;
	}

	/**
	 * Only entries whose TABLE_TYPE is "TABLE" are kept, which leaves out views and system tables.
	 * Each name is wrapped in square brackets, so a name with spaces such as Order Details becomes
	 * [Order Details] and still works in the select. If no tables are found, the array is empty
	 * and no rows are read.
	 */
	private String[] getTableNames(Connection conn) throws SQLException {
		ResultSet rs = null;
		try {
			ArrayList<String> tableNames = new ArrayList<String>();
			DatabaseMetaData meta = conn.getMetaData();
			rs = meta.getTables(null, null, null, null);
			while (rs.next()) {
				String type = rs.getString("TABLE_TYPE");
				if ("TABLE".equals(type)) {
					String name = rs.getString("TABLE_NAME");
					tableNames.add('[' + name + ']');
				}
			}
			return tableNames.toArray(new String[tableNames.size()]);
		} finally {
			DbUtils.closeQuietly(rs);
		}
	}

}
