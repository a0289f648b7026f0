package au.com.obbetix.datafactory.parser.util;

import au.com.obbetix.datafactory.parser.exceptions.InputSourceException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.log4j.Logger;

/**
 * Keeps the sequence number of the last file downloaded in a one-line file (workdir/fileName).
 */
public class FileUtility {
	private final static Logger logger = Logger.getLogger(FileUtility.class);

	/**
	 * The file and value last read by getLatestSequenceForFile; updateLatestSequenceInFile writes
	 * to that file from any instance.
	 */
	private static File sequenceFile = null;
	private static String lastSequence = "0";

	/**
	 * The last sequence number downloaded, "0" when the file does not exist yet.
	 */
	public String getLatestSequenceForFile(String workDir, String fileName) throws IOException {
		sequenceFile = new File(workDir, fileName);
		lastSequence = "0";
		if (sequenceFile.exists()) {
			lastSequence = new String(Files.readAllBytes(sequenceFile.toPath()), StandardCharsets.UTF_8).trim();
		}
		return lastSequence;
	}

	/**
	 * The sequence token of the counter-th file after last, as wide as last: ("0041", 2) gives
	 * "0043", ("5", 1) gives "6".
	 */
	public static String getLatestSequence(String last, int counter) {
		String next = String.valueOf(Integer.parseInt(last.trim()) + counter);
		while (next.length() < last.trim().length()) {
			next = "0" + next;
		}
		return next;
	}

	/**
	 * Advances the file that getLatestSequenceForFile last read by counter files.
	 */
	public void updateLatestSequenceInFile(int counter) throws InputSourceException {
		String latest = getLatestSequence(lastSequence, counter);
		if (logger.isInfoEnabled()) {
			logger.info("FileUtility.updateLatestSequenceInFile() " + sequenceFile + " : " + latest);
		}
		try {
			Files.write(sequenceFile.toPath(), latest.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			logger.error("FileUtility.updateLatestSequenceInFile() IOException", e);
			throw new InputSourceException("FileUtility.updateLatestSequenceInFile() IOException", e);
		}
		lastSequence = latest;
	}
}
