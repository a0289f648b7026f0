/*
 * Spring ResultSetExtractor that writes each row of a query result as one line of the file named
 * in ExporterConfiguration, joining column values with the configured delimiter. It creates the
 * parent directory when needed and opens the file in append or overwrite mode as configured. It
 * returns null, so the result of JdbcTemplate.query carries nothing.
 */
package au.com.obbetix.datafactory.dataexport;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;

/**
 * Writes each row of a result set as a delimited line to the configured
 * destination file.
 */
public class DataExtractorWriter implements ResultSetExtractor {
	Logger logger = Logger.getLogger(DataExtractorWriter.class);
	private ExporterConfiguration config;

	public DataExtractorWriter(ExporterConfiguration config) {
		this.config = config;
	}

	@Override
	public Object extractData(ResultSet rs) throws SQLException,
	        DataAccessException {

		File outFile = new File(config.getDestinationFile());

		// Using the absolute file makes a bare file name resolve against the working directory
		// instead of giving a null parent.
		File parentDir = outFile.getAbsoluteFile().getParentFile();

		if (!parentDir.exists()) {
			logger.info("Creating directory:" + parentDir.getAbsolutePath());
			parentDir.mkdirs();
		}

		BufferedWriter writer = null;

		String lineSeparator = System.getProperty("line.separator");

		try {
			writer = new BufferedWriter(new FileWriter(outFile,
			        config.isAppendDestinationFile()));
			// With a null result set the file is still opened, and is emptied when append is off.
			if (rs != null) {
				ResultSetMetaData metaData = rs.getMetaData();
				int columnCount = metaData.getColumnCount();

				while (rs.next()) {

					StringBuffer b = new StringBuffer();

					for (int i = 1; i <= columnCount; i++) {
						// Values are written as they are, with no quoting; with columns a, null, c
						// and delimiter "|", the line is "a||c".
						b.append(ifNullBlank(rs.getString(i))).append(
						        columnCount == i ? "" : config.getDelimiter());
					}
					b.append(lineSeparator);
					writer.write(b.toString());

				}
			}

		}
		catch (IOException e) {
			// extractData may only throw SQLException or DataAccessException, so I/O failures are
			// wrapped in an unchecked exception.
			throw new RuntimeException("Unable to write to destination file:" +
			        config.getDestinationFile() + " due to exception:" +
			        e.getMessage(), e);
		}
		finally {
			IOUtils.closeQuietly(writer);
		}

		return null;
	}

	private String ifNullBlank(String s) {
		return s == null ? "" : s;
	}
}
