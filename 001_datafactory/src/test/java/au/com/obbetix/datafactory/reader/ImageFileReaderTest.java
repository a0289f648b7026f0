/*
 * Exercises the static image helpers of ImageFileReader on a 4×3 PNG written with ImageIO. The PNG
 * is read to bytes, the bytes are written back unchanged, and the same bytes are converted to
 * JPEG. The test compares the copy's bytes and the converted image's dimensions with the source.
 */
package au.com.obbetix.datafactory.reader;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The static image helpers: file to bytes, bytes to file, and format conversion.
 */
class ImageFileReaderTest {

	@Test
	void imageBytesAreCopiedAndConverted(@TempDir File dir) throws Exception {
		File png = new File(dir, "in.png");
		// A new BufferedImage has all pixels zero, which is enough to test copying and conversion.
		ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);

		byte[] bytes = ImageFileReader.getImageByteArray(png);
		File copy = ImageFileReader.createImageFile(bytes, new File(dir, "copy.png"));
		// The conversion both returns the decoded image and writes out.jpg, and both results are
		// checked below.
		Image image = ImageFileReader.createImageFile(bytes, new File(dir, "out.jpg"), "png", "jpg");

		// Without a format change the copy must be byte-for-byte identical to the source file.
		assertArrayEquals(Files.readAllBytes(png.toPath()), Files.readAllBytes(copy.toPath()));
		assertEquals(4, image.getWidth(null));
		BufferedImage jpg = ImageIO.read(new File(dir, "out.jpg"));
		assertEquals(4, jpg.getWidth());
		assertEquals(3, jpg.getHeight());
	}
}
