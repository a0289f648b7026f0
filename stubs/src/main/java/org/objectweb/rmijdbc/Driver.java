/*
 * Stand-in for org.objectweb.rmijdbc.Driver, the client of the RmiJdbc bridge, whose server ran
 * on a Windows host with the Access ODBC driver. Here that host is this machine: the driver
 * accepts jdbc:rmi://<host>[:port]/<JDBC URL>, checks that <host> is this machine, maps the
 * "//<host>[:port]" that starts the DBQ file of the wrapped URL to the working directory and opens
 * the wrapped URL with the JDBC-ODBC stand-in (sun.jdbc.odbc.JdbcOdbcDriver); see README.md.
 */
package org.objectweb.rmijdbc;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URI;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import sun.jdbc.odbc.JdbcOdbcDriver;

public class Driver extends JdbcOdbcDriver {

	private static final String PREFIX = "jdbc:rmi:";

	static {
		try {
			DriverManager.registerDriver(new Driver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		String rest = url.substring(PREFIX.length());
		int split = rest.indexOf("/jdbc:", 2);
		if (!rest.startsWith("//") || split < 0) {
			throw new SQLException("Expected jdbc:rmi://<host>[:port]/<JDBC URL>: " + url);
		}
		String host = rest.substring(0, split);
		String hostName = URI.create(host).getHost();
		try {
			InetAddress address = InetAddress.getByName(hostName);
			if (!address.isLoopbackAddress() && NetworkInterface.getByInetAddress(address) == null) {
				throw new SQLException("RMI JDBC host is not this machine: " + hostName);
			}
		} catch (java.io.IOException e) {
			throw new SQLException("Unknown RMI JDBC host: " + hostName, e);
		}
		String localUrl = rest.substring(split + 1).replace("DBQ=" + host,
				"DBQ=" + new File("").getAbsolutePath());
		return super.connect(localUrl, info);
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}
}
