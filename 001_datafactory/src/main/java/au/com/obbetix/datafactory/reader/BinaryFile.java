package au.com.obbetix.datafactory.reader;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A binary source file read at any position by an IIndexedParser.
 */
public class BinaryFile {

	private final RandomAccessFile file;

	public BinaryFile(RandomAccessFile file) {
		this.file = file;
	}

	/**
	 * Moves to the given offset from the start of the file.
	 */
	public void seek(long position) throws IOException {
		file.seek(position);
	}

	public long length() throws IOException {
		return file.length();
	}

	/**
	 * Reads exactly length bytes from the current position.
	 * 
	 * @throws java.io.EOFException
	 *             when the file ends first
	 */
	public byte[] read(int length) throws IOException {
		byte[] buffer = new byte[length];
		file.readFully(buffer);
		return buffer;
	}
}
