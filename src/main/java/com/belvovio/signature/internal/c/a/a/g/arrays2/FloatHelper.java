/*
 * Static helpers for float values: bit access, NaN-aware equality, and infinity and NaN tests.
 * Parsing goes to FloatParser and formatting to NumberFormatter, with the NumberFormatInfo taken
 * from the current read-only info or from a given provider. The try-parse overloads turn any parse
 * exception into a false result, passing the value back through a one-element array.
 */
package com.belvovio.signature.internal.c.a.a.g.arrays2;

import com.belvovio.signature.internal.calendars.NumberFormatInfo;
import com.belvovio.signature.internal.core.common.base.system.numbers.FloatParser;
import com.belvovio.signature.internal.core.common.base.system.numbers.NumberFormatter;

public final class FloatHelper {
	public static int toBits(float v) {
		return Float.floatToIntBits(v);
	}

	public static boolean equalsOrBothNaN(float a, float b) {
		// True when == holds, which already treats 0.0f and -0.0f as equal, or when both are NaN,
		// which == alone never matches.
		return b == a || isNaN(b) && isNaN(a);
	}

	public static boolean isNaN(float v) {
		// Widening a float NaN to double keeps it NaN, so the double test gives the float answer.
		return Double.isNaN(v);
	}

	public static boolean isInfinite(float v) {
		return v == Float.POSITIVE_INFINITY || v == Float.NEGATIVE_INFINITY;
	}

	public static boolean isPositiveInfinity(float v) {
		return v == Float.POSITIVE_INFINITY;
	}

	public static boolean isNegativeInfinity(float v) {
		return v == Float.NEGATIVE_INFINITY;
	}

	public static float parseFloat(String s) {
		return FloatParser.parse(s);
	}

	public static float parseFloat(String s, FormatProvider provider) {
		return FloatParser.parse(s, provider);
	}

	public static float parseFloatWithStyle(String s, int style, FormatProvider provider) {
		return FloatParser.parse(s, style, provider);
	}

	public static String toInvariantString(float f) {
		return NumberFormatter.format("G", f, NumberFormatInfo.getReadOnlyCurrent());
	}

	public static String formatFloat(float f, FormatProvider provider) {
		return NumberFormatter.format(null, f, NumberFormatInfo.getInstance(provider));
	}

	public static String formatFloat(float f, String format) {
		return NumberFormatter.format(format, f, NumberFormatInfo.getReadOnlyCurrent());
	}

	public static String formatFloat(float f, String format, FormatProvider provider) {
		return NumberFormatter.format(format, f, NumberFormatInfo.getInstance(provider));
	}

	public static boolean tryParseFloat(String s, int style, FormatProvider provider, float[] result) {
		boolean success = true;
		try {
			// Every exception type is caught, not only format errors; on failure the slot holds
			// 0.0f. A null or empty result array makes the result[0] write throw.
			result[0] = parseFloatWithStyle(s, style, provider);
		} catch (Exception e) {
			success = false;
			result[0] = 0.0f;
		}
		return success;
	}

	public static boolean tryParseFloat(String s, float[] result) {
		// Style 231 and the current read-only format info are fixed defaults forwarded unchanged.
		return tryParseFloat(s, 231, NumberFormatInfo.getReadOnlyCurrent(), result);
	}
}
