/*
 * Stand-in for sun.jdbc.odbc.JdbcOdbcDriver, the JDBC-ODBC bridge that left the JDK with Java 8,
 * together with the Microsoft Access ODBC driver behind it, which exists on no machine here.
 * It accepts jdbc:odbc:Driver={...};DBQ=<file> and opens the Access file named by DBQ with
 * UCanAccess; see README.md.
 */
package sun.jdbc.odbc;

import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class JdbcOdbcDriver implements Driver {

	private static final String PREFIX = "jdbc:odbc:";

	static {
		try {
			DriverManager.registerDriver(new JdbcOdbcDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/**
	 * The file named by the DBQ attribute of an ODBC connection string, or null without one.
	 * Attributes are separated by ';'; a value may be wrapped in braces.
	 */
	static String getDatabaseFile(String url) {
		if (url == null || !url.startsWith(PREFIX)) {
			return null;
		}
		for (String attribute : url.substring(PREFIX.length()).split(";")) {
			int eq = attribute.indexOf('=');
			if (eq > 0 && attribute.substring(0, eq).trim().equalsIgnoreCase("DBQ")) {
				String value = attribute.substring(eq + 1).trim();
				if (value.startsWith("{") && value.endsWith("}")) {
					value = value.substring(1, value.length() - 1);
				}
				return value;
			}
		}
		return null;
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		String file = getDatabaseFile(url);
		if (file == null) {
			return null;
		}
		if (!new File(file).isFile()) {
			throw new SQLException("Access file not found: " + file);
		}
		// The ODBC login (UID/PWD, user/password) belongs to Access's workgroup security, which
		// the files read here do not use: it is not handed on.
		Properties properties = new Properties();
		properties.putAll(info);
		properties.remove("user");
		properties.remove("password");
		return DriverManager.getConnection("jdbc:ucanaccess://" + new File(file).getAbsolutePath(), properties);
	}

	@Override
	public boolean acceptsURL(String url) {
		return getDatabaseFile(url) != null;
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
