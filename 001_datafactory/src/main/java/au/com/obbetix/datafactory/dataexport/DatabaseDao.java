/*
 * Spring service, registered as DBAccessService, that runs the configured SQL through a
 * JdbcTemplate built on the jdbc-dataSource bean and passes the rows to DataExtractorWriter. The
 * template exists only after Spring calls setDataSource, so doExport depends on container
 * injection first.
 */
package au.com.obbetix.datafactory.dataexport;

import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.sql.DriverManager;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service("DBAccessService")
public class DatabaseDao {
	private JdbcTemplate jdbcTemplate;

	@Autowired
	private ExporterConfiguration config;

	@Resource(name = "jdbc-dataSource")
	public void setDataSource(DataSource dataSource) {
		jdbcTemplate = new JdbcTemplate(dataSource);
	}

	public void printConfig(PrintStream printStream) {
		printStream.println(config);
	}

	public void doExport() {

		if (config.isJdbcLoggingEnabled()) {
			// Sets the DriverManager log writer for the whole JVM, and it stays set after the
			// export.
			PrintWriter w = new PrintWriter(new OutputStreamWriter(System.out));
			DriverManager.setLogWriter(w);
		}

		if (isQueryWithParameters()) {
			jdbcTemplate.query(config.getSqlQuery(),
			        config.getParameters(),
			        new DataExtractorWriter(config));

		}
		else {
			jdbcTemplate.query(config.getSqlQuery(),
			        new DataExtractorWriter(config));

		}
	}

	private boolean isQueryWithParameters() {
		String sql = config.getSqlQuery();
		// Any question mark in the text, even one inside a string literal, selects the
		// parameterised query.
		return sql.indexOf('?') > -1;
	}
}
