package au.com.obbetix.datafactory.parser.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number helpers of the price handlers.
 */
public class Utils {

	/**
	 * True when the text is a decimal number, e.g. "12.50" or "-3"; false for null, "" or "N/A".
	 */
	public static boolean isNumeric(String value) {
		try {
			new BigDecimal(value.trim());
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	/**
	 * The number rounded half up to scale decimals, e.g. ("12.345", 2) gives 12.35.
	 */
	public static Double stringToDouble(String value, int scale) {
		return new BigDecimal(value.trim()).setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}
}
