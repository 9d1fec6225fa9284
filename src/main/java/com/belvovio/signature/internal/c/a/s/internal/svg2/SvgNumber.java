package com.belvovio.signature.internal.c.a.s.internal.svg2;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.svgstyle.ParseSettings;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * A class representing the SVG number type.
 */
public class SvgNumber {
	/**
	 * Parses the number from string using the default value of 0.
	 * 
	 * @param value
	 *            The string.
	 * @return The number.
	 */
	public static float parse(String value) {
		return parse(value, 0.0f);
	}

	/**
	 * Parses the number from string using the specified default value in case of an
	 * error.
	 * 
	 * @param value
	 *            The string.
	 * @param defaultValue
	 *            The default value.
	 * @return The number.
	 */
	public static float parse(String value, float defaultValue) {
		try {
			// Null or empty input returns defaultValue without trying to parse.
			if (StringHelper.isNullOrEmpty(value))
				return defaultValue;

			// Invariant culture keeps '.' as the decimal separator whatever the system locale, so
			// "1.5" parses the same everywhere.
			return SingleUtils.parse(value, CultureInfo2.getInvariantCulture());

		} catch (java.lang.RuntimeException ex) {
			if (!ParseSettings.throwOnError)
				throw ex;
		}

		return defaultValue;
	}

	/**
	 * Creates a string representation of the SVG number.
	 * 
	 * @param value
	 *            The number.
	 * @return The string.
	 */
	public static String format(float value) {
		// Formats with the invariant culture, so the text reads back through parse above.
		return SingleUtils.toString(value, CultureInfo2.getInvariantCulture());
	}
}
