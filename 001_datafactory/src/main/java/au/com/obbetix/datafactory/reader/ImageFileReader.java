/*
 * Provides static helpers for image files: one loads a file fully into memory, one writes raw
 * bytes to a file, and one decodes bytes in one image format and re-encodes them in another. The
 * reader itself owns a RawDataBuilder made at construction, which close completes and getBuilder
 * exposes.
 */
package au.com.obbetix.datafactory.reader;

import au.com.obbetix.datafactory.builder.IBuilder;
import au.com.obbetix.datafactory.builder.IRawDataBuilder;
import au.com.obbetix.datafactory.builder.impl.RawDataBuilder;
import au.com.obbetix.datafactory.data.SourceTypeMetaData;
import au.com.obbetix.datafactory.dataimport.IBuildersFactory;
import au.com.obbetix.datafactory.monitor.SourceProcessMonitor;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

public class ImageFileReader implements IDataReader {
	private static final Logger logger = Logger.getLogger(ImageFileReader.class);
	public static final int MAX_RECORD_LENGTH = 5 * 1024;
	private final IBuildersFactory factory;
	/**
	 * Created once in the constructor with the given configuration, factory, monitor and
	 * post-processing flag.
	 */
	private final IRawDataBuilder builder;
	protected SourceProcessMonitor sourceProcessMonitor;

	/**
	 * Creates data reader instance
	 * 
	 * @param conf
	 *            Application Configuration
	 * @param factory
	 *            Factories provider
	 * @param sourceProcessMonitor
	 *            Input source tracker
	 * @throws Exception
	 */
	public ImageFileReader(Configuration conf, IBuildersFactory factory, SourceProcessMonitor sourceProcessMonitor, boolean doPost) throws Exception {
		this.factory = factory;
		builder = new RawDataBuilder(conf, factory, sourceProcessMonitor, doPost);
		this.sourceProcessMonitor = sourceProcessMonitor;
	}

	@Override
	public void readData(List<File> sources, SourceTypeMetaData sourceMetaData) throws BadFileFormatException, IOException, Exception {
	}

	/**
	 * Copies the file into a growing ByteArrayOutputStream 1024 bytes at a time, so a 2500-byte
	 * file takes reads of 1024, 1024 and 452 bytes before read returns -1.
	 */
	public static byte[] getImageByteArray(File file) throws FileNotFoundException, IOException {
		byte[] allbyteInfo = null;
		// READ AN IMAGE
		FileInputStream fis = new FileInputStream(file);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		try {
			int readNum;
			while ((readNum = fis.read(buf)) != -1) {
				bos.write(buf, 0, readNum);
			}

			allbyteInfo = bos.toByteArray();
		} catch (IOException e) {
			// Read failures are logged with the path and rethrown; the finally block still closes
			// both streams.
			logger.error("Error during processing image " + file.getPath(), e);
			throw e;
		} finally {
			IOUtils.closeQuietly(fis);
			IOUtils.closeQuietly(bos);
		}
		return allbyteInfo;
	}

	public static File createImageFile(byte[] newBytes, File newFile) throws IOException {
		// Read-write mode creates the target if it is absent, and the bytes are written starting
		// at the beginning of the file.
		RandomAccessFile fileWriter = new RandomAccessFile(newFile, "rw");
		fileWriter.write(newBytes);
		fileWriter.close();
		return newFile;
	}

	public static Image createImageFile(byte[] newBytes, File imageFile, String oldImageFormat, String newImageFormat) throws IOException {

		ByteArrayInputStream bis = new ByteArrayInputStream(newBytes);
		// Takes the first ImageIO reader registered for the old format; when none exists, next()
		// throws NoSuchElementException.
		Iterator<?> readers = ImageIO.getImageReadersByFormatName(oldImageFormat);
		ImageReader reader = (ImageReader) readers.next();
		ImageInputStream iis = ImageIO.createImageInputStream(bis);
		reader.setInput(iis, true);
		ImageReadParam param = reader.getDefaultReadParam();
		// Decodes only image index 0, using the reader's default read parameters.
		Image image = reader.read(0, param);
		// got an image file
		BufferedImage bufferedImage = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_RGB);
		// bufferedImage is the RenderedImage to be written
		Graphics2D g2 = bufferedImage.createGraphics();
		// Drawing onto a TYPE_INT_RGB canvas converts the pixels to RGB with no alpha channel
		// before encoding.
		g2.drawImage(image, null, null);

		// ImageIO.write returns false rather than throwing when no writer exists for
		// newImageFormat.
		ImageIO.write(bufferedImage, newImageFormat, imageFile);
		// Returns the decoded source image, not the RGB copy that was written to imageFile.
		return image;
	}

	@Override
	public void close(boolean completeSource) throws Exception {
		builder.complete(completeSource);
	}

	@Override
	public IBuilder getBuilder() {
		return builder;
	}
}
