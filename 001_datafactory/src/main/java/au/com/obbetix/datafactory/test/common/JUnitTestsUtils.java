/*
 * Static helpers for tests. They build MetaData records, wire a SourceProcessMonitor around a data
 * exchanger, read raw bytes and URLs from the classpath, and parse a single CSV line.
 */
package au.com.obbetix.datafactory.test.common;

import au.com.obbetix.datafactory.common.CSVReader;
import au.com.obbetix.datafactory.common.RepositoryType;
import au.com.obbetix.datafactory.data.MetaData;
import au.com.obbetix.datafactory.monitor.IDataExchanger;
import au.com.obbetix.datafactory.monitor.ProcessMonitor;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;
import au.com.obbetix.datafactory.monitor.StatusMonitor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLDecoder;

import org.apache.commons.io.IOUtils;

public class JUnitTestsUtils {
 	private static final String TEST_RAW_FILE_FOLDER = "test_raw_files";
	
	/**
	 * metaSourceType is stored as both the document type and the source type.
	 */
	public static MetaData createTestMetaData(String metaSourceRegion, String metaSourceType,  String metaRecordId, Long metaUpdated){
		MetaData metadata = new MetaData();
		metadata.setId(metaRecordId);
		metadata.setMetaUpdated(metaUpdated);
		metadata.setMetaDocumentType(metaSourceType);
		metadata.setMetaSourceRegion(metaSourceRegion);
		metadata.setMetaSourceType(metaSourceType);
		
		return metadata;
	}
	
	public static MetaData createTestMetaData(String metaSourceRegion, String metaSourceType,  String metaRecordId, Long metaUpdated, String franchiseName){
		MetaData metadata = createTestMetaData(metaSourceRegion,  metaSourceType,   metaRecordId,  metaUpdated);		
		metadata.setFrFranchiseName(franchiseName);
		return metadata;
	}


	
	/**
	 * Builds the chain StatusMonitor, then ProcessMonitor, then SourceProcessMonitor, sharing one
	 * repositoryType between the last two.
	 */
	public static SourceProcessMonitor createSourceProcessMonitor(
			IDataExchanger dataExchanger, RepositoryType repositoryType,
			String sourceName) {
		StatusMonitor statusMonitor = new StatusMonitor(dataExchanger);
		ProcessMonitor pm = new ProcessMonitor(statusMonitor, repositoryType);
		return SourceProcessMonitor.createInstance(pm, repositoryType, sourceName);
	}
	
	/**
	 * Looks under test_raw_files on the context classpath, and the resource must exist. A single
	 * read call may fill fewer than numberOfBytes; any unfilled bytes stay zero, and the array is
	 * always numberOfBytes long.
	 */
	public static byte[] readRecordFromRawFile(String fileName, int numberOfBytes) throws IOException{
		InputStream in = null;
		try{
			in = Thread.currentThread().getContextClassLoader().getResourceAsStream(TEST_RAW_FILE_FOLDER + '/' + fileName);
			byte[] buff = new byte[numberOfBytes];
			in.read(buff);
			return buff;
		}finally{
			IOUtils.closeQuietly(in);
		}
	}
	
	/**
	 * Decodes percent escapes with the file.encoding charset, so a path such as "a%20b" becomes "a
	 * b" and matches the name on disk. The resource must exist, or url.toString() fails.
	 */
	public static URL getResource(String path) throws IOException  {
		URL url = Thread.currentThread().getContextClassLoader().getResource(path);
		String encoding = System.getProperty("file.encoding");
		System.out.println("Using Resource:" + url.toString() + " Encoding:" +encoding);
		return new URL(URLDecoder.decode(url.toString(), encoding));		
	}
	
	/**
	 * Returns only the first record that CSVReader parses from the line, and closes the reader
	 * before returning.
	 */
	public static String[] getCSVLine(String line) throws Exception{
		StringReader sr = new StringReader(line);
    	CSVReader reader = new CSVReader(sr);    	
    	String[] csvLine = reader.readNext();
    	reader.close();
    	return csvLine;
	}
	
	

}
