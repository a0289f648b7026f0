package au.com.obbetix.datafactory.file.cache;

import au.com.obbetix.datafactory.monitor.data.Catalogue;
import au.com.obbetix.datafactory.reader.TextFixedDataReader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

/**
 * FileCache serialize and deserialize an Object. Currently, it is used to
 * deserialize the affectedCatalogues
 *
 */
public class FileCache {
	private OutputStream fileOutputStream;
	private InputStream fileInputStream;
	private String filename;
	private static final Logger logger = Logger.getLogger(TextFixedDataReader.class);

	/**
	 * Both streams are opened here. Output is in append mode, so each serialize adds to the end of
	 * the file. If opening fails, the error is only logged and the streams stay null.
	 */
	public FileCache(String filename) {
		try {
			this.filename = filename;
			fileOutputStream = new FileOutputStream(filename, true);
			fileInputStream = new FileInputStream(filename);
		} catch (FileNotFoundException e) {
			logger.error("FileCache file not found", e);
		}
	}

	/**
	 * Closing the ObjectOutput also closes the file output stream opened in the constructor, so
	 * one FileCache instance can serialize only once. A write error is thrown on as
	 * UncheckedIOException.
	 */
	public void serializeObjects(Object obj) {
		IOUtils.closeQuietly(fileInputStream);
		try {
			OutputStream buffer = new BufferedOutputStream(fileOutputStream);
			ObjectOutput output = new ObjectOutputStream(buffer);
			try {
				output.writeObject(obj);
			} finally {
				output.close();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			throw new UncheckedIOException(ex);
		}
	}

	/**
	 * Each object read replaces the previous one in the result. Each serialize appended a stream of
	 * its own, so a new stream is opened after each object. The loop normally ends when end of
	 * file raises EOFException, which is caught, so the set read so far is still returned. Returns
	 * null when nothing could be read.
	 */
	public Set<Catalogue> deSerializeObjects() {
		Set<Catalogue> affectedCatalogues = null;
		IOUtils.closeQuietly(fileOutputStream);
		try {
			InputStream buffer = new BufferedInputStream(fileInputStream);
			ObjectInputStream input = new ObjectInputStream(buffer);
			try {
				Object readObject;
				while ((readObject = input.readObject()) != null) {
					affectedCatalogues = (Set<Catalogue>) readObject;
					for (Catalogue catalogueData : affectedCatalogues) {
						System.out.println("catalogueData " + catalogueData.catalogueCode);
						System.out.println("documentType " + catalogueData.documentType);
						System.out.println("region " + catalogueData.region);
					}
					input = new ObjectInputStream(buffer);
				}
			} finally {
				input.close();
			}
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
		} catch (EOFException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return affectedCatalogues;
	}

	/**
	 * Deletes by file name, and only logs when the file exists.
	 */
	public void deleteSerializedObjects() {
		IOUtils.closeQuietly(fileOutputStream);
		IOUtils.closeQuietly(fileInputStream);
		File file = new File(filename);
		if (file != null && file.exists()) {
			if (logger.isInfoEnabled()) {
				logger.info("file " + filename + " exist. deleting a cache file now");
			}
			file.delete();
		}
	}

	public static void main(String args[]) {
		Set<Catalogue> affectedCatalogues = Collections.synchronizedSet(new HashSet<Catalogue>());
		FileCache fileCache = new FileCache("affectedCatalogues.ser");
		affectedCatalogues = fileCache.deSerializeObjects();
	}

}
