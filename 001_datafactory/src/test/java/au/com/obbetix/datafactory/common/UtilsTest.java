package au.com.obbetix.datafactory.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Dates widened to eight characters, and values decoded from raw bytes.
 */
class UtilsTest {

	@Test
	void datesAreWidenedAndBytesDecoded() throws Exception {
		assertEquals("19990101", Utils.formatDateTo8Char("19990101"));
		assertEquals("19490100", Utils.formatDateTo8Char("4901"));
		assertEquals("20550100", Utils.formatDateTo8Char("5501"));

		// 1.5 as an IEEE 754 double, least significant byte first
		assertEquals(1.5, Utils.arr8double(new byte[] { 0, 0, 0, 0, 0, 0, (byte) 0xF8, 0x3F }, 0));

		// Thai single-byte codes 0xA1 and 0xA2
		assertEquals("\u0e01\u0e02", Utils.convertHexToUnicode("00A100A2"));
	}
}
