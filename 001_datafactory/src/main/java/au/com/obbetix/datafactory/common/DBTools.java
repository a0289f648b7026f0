/*
 * Opens JDBC connections to database files and to the server given by the db.mssql properties, and
 * lists database files by name pattern. createAccessDBConnection first reduces a wildcard file
 * name to exactly one existing file. It then builds an RMI-wrapped ODBC URL through the configured
 * host when the configured OS is linux, or a local ODBC URL otherwise, and tries to connect up to
 * three times. Every setting comes from ApplicationPropertiesReader.
 */
package au.com.obbetix.datafactory.common;

import java.io.File;
import java.io.FileFilter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Arrays;

import org.apache.commons.io.IOCase;
import org.apache.commons.io.filefilter.RegexFileFilter;
import org.apache.log4j.Logger;

public class DBTools {

    private static final Logger LOG = Logger.getLogger(DBTools.class);

	/**
	 * Total connection attempts, counting the first one.
	 */
	private static final int NUMBER_OF_ATTEMPT_TO_SEND = 3;
	
    /**
     * Single-source form: the remote path omits the parent folder name.
     */
    public static Connection createAccessDBConnection(String subDirectory, File source) throws Exception {
    	return createAccessDBConnection(subDirectory, source, false);
    }
    
    public static Connection createAccessDBConnection(String subDirectory, File source, boolean multipleSources) throws Exception {
    	Connection connection = null;
		String url = null;
		String username = null;
		String password = null;
		
		String sourceFileName = source.getName();
		
		// turn DOS-like wildcards to "Java" regex and check to see if the requested file is there
		if (sourceFileName.contains("*") || sourceFileName.contains("?")) {
			// Dots are escaped before '?' and '*' become '.' and '.*', so the dots these produce
			// stay wildcards; for example "DATA?.mdb" becomes "(?i)DATA.\.mdb".
			String regex = "(?i)" + sourceFileName.replaceAll("\\.", "\\\\.").replaceAll("\\?", ".").replaceAll("\\*", ".*");		
			FileFilter filter = new RegexFileFilter(regex, IOCase.INSENSITIVE);
			File folder = source.getParentFile();
			File[] destFiles = folder == null ? null : folder.listFiles(filter);
			// The pattern must match exactly one file: several matches, no match, or a source with
			// no parent folder all throw.
			if (destFiles != null && destFiles.length > 1) 
				throw new Exception("Too many files matches to filename pattern:"+Arrays.toString(destFiles));
			if (destFiles == null || destFiles.length == 0) {
				throw new Exception("No file found for " + source);
			}
			source = destFiles[0];
		} 

		// A "linux" setting in any letter case selects the remote path through the host machine;
		// any other value uses the local absolute path.
		if (ApplicationPropertiesReader.getUserOperatingSystem().equalsIgnoreCase("linux")) {
			// Get the "mdb" access DB path to convert it into URL, using host machine address
			String rmiHost = ApplicationPropertiesReader.getMsAccessHostMachine();
			String msAccessDirPath = ApplicationPropertiesReader.getMsAccessDirPath();
			// With multipleSources the parent folder name is kept, so .../fr/a.mdb gives
			// "fr/a.mdb".
			String sourceName = multipleSources ? source.getParentFile().getName() + '/' + source.getName() : source.getName();
			
			// Prepare the path
			final String completePath;
			// Null parts are left out of the path. With host H, dir /p, subDirectory s and name
			// a.mdb the result is "H/p/s/a.mdb"; without the dir it is "H/s/a.mdb".
			if (msAccessDirPath != null && subDirectory != null) 
				completePath = rmiHost + msAccessDirPath + '/' + subDirectory + '/' + sourceName;
			else if (msAccessDirPath == null && subDirectory != null) 
				completePath = rmiHost + '/' + subDirectory + '/' + sourceName;
			else if (msAccessDirPath != null)
				completePath = rmiHost + msAccessDirPath + '/' + sourceName;
			else
				completePath = rmiHost + '/' + sourceName;

			if (LOG.isInfoEnabled()) {
				LOG.info("mdb path " + completePath);
			}

			Class.forName("org.objectweb.rmijdbc.Driver").newInstance();
			final String urlJDBC = "jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)};DBQ=" + completePath;
			// The ODBC URL is wrapped in an RMI JDBC URL that addresses the same host.
			url = "jdbc:rmi:" + rmiHost + "/" + urlJDBC;
			username = "admin";
			password = "password";
		}
		else {		
			Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
			url = "jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)};DBQ=" + source.getAbsolutePath();
			username = "";
			password = "";
		}
		// Only an SQLException triggers a retry, after a 20 ms pause; the third failure is
		// rethrown, and any other exception propagates at once.
		int attempt = 1;
		do {
			try {
				connection = DriverManager.getConnection(url, username, password);
				break;
			} catch (SQLException e) {
				LOG.error("Failed to establish connection to database "+ url, e);
				if (attempt >= NUMBER_OF_ATTEMPT_TO_SEND) {
					throw e;
				}
				
				LOG.error("Another attempt to send the records");
				attempt++;
				Thread.sleep(20);
			}
		}while (true);
		
		return connection;
    }
    
    /**
     * Loads the configured driver class, then connects once with the configured URL and
     * credentials, with no retry.
     */
    public static Connection createMsSqlDBConnection() throws Exception {
    	Class.forName(ApplicationPropertiesReader.getMsSqlDriver());
    	String url = ApplicationPropertiesReader.getMsSqlUrl();
    	String user = ApplicationPropertiesReader.getMsSqlUser();
    	String pass = ApplicationPropertiesReader.getMsSqlPass();

		return DriverManager.getConnection(url, user, pass);

    }
  
	/**
	 * Returns bare file names, not paths, matched without regard to letter case, and an empty
	 * array when nothing matches.
	 */
	public static String[] findDBFiles(File sourceFolder, String fileNameRegex) throws Exception {
		if (!sourceFolder.exists()) {
			String message = "Failed to find files by regex: " + fileNameRegex + ". Folder not found:" + sourceFolder.getAbsolutePath();
			LOG.error(message);
			throw new Exception(message);
		}
		FileFilter filter = new RegexFileFilter(fileNameRegex, IOCase.INSENSITIVE);
		File[] files = sourceFolder.listFiles(filter);
		
		String []  fileNames = new String[files.length];
		for (int i=0; i< files.length; i++) {
			fileNames[i] = files[i].getName();
		}
		return fileNames;
	}
}
