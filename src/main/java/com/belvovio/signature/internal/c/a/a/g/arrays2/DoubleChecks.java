/*
 * Static helpers for double values. They cover bit-based hashing and infinity and NaN tests.
 * Parsing goes to DoubleParser and formatting to NumberFormatter, using either the current
 * read-only NumberFormatInfo or one derived from a given provider. The try-parse overloads wrap
 * the styled parse and report failure as a boolean, writing the parsed value into a one-element
 * array slot.
 */
package com.belvovio.signature.internal.c.a.a.g.arrays2;

import com.belvovio.signature.internal.calendars.NumberFormatInfo;
import com.belvovio.signature.internal.core.common.base.system.numbers.DoubleParser;
import com.belvovio.signature.internal.core.common.base.system.numbers.NumberFormatter;

public final class DoubleChecks {
	public static int hashOf(double d) {
		long b = Double.doubleToLongBits(d);
		// XOR of the high and low 32-bit halves, as Double.hashCode does; e.g. 1.0 has bits
		// 0x3FF0000000000000, giving 0x3FF00000.
		return (int) (b ^ (b >>> 32));
	}

	public static boolean isInfinite(double v) {
		return v == Double.POSITIVE_INFINITY || v == Double.NEGATIVE_INFINITY;
	}

	public static boolean isPositiveInfinity(double v) {
		return v == Double.POSITIVE_INFINITY;
	}

	public static boolean isNegativeInfinity(double v) {
		return v == Double.NEGATIVE_INFINITY;
	}

	public static boolean isNaN(double v) {
		return Double.isNaN(v);
	}

	public static double parseDouble(String s, FormatProvider provider) {
		return DoubleParser.parse(s, provider);
	}

	public static double parseDoubleWithStyle(String s, int style, FormatProvider provider) {
		return DoubleParser.parse(s, style, provider);
	}

	public static String toInvariantString(double f) {
		return NumberFormatter.format("G", f, NumberFormatInfo.getReadOnlyCurrent());
	}

	public static String formatDouble(double f, FormatProvider provider) {
		return NumberFormatter.format(null, f, NumberFormatInfo.getInstance(provider));
	}

	public static String formatDouble(double f, String format) {
		return NumberFormatter.format(format, f, NumberFormatInfo.getReadOnlyCurrent());
	}

	public static String formatDouble(double f, String format, FormatProvider provider) {
		return NumberFormatter.format(format, f, NumberFormatInfo.getInstance(provider));
	}

	public static boolean tryParseDouble(String s, int style, FormatProvider provider, double[] result) {
		boolean success = true;
		try {
			// Any exception from the parser becomes false with the slot reset to 0.0. result must
			// be non-null with at least one element, since both branches write result[0].
			result[0] = parseDoubleWithStyle(s, style, provider);
		} catch (Exception e) {
			success = false;
			result[0] = 0.0;
		}
		return success;
	}

	public static boolean tryParseDouble(String s, double[] result) {
		// The fixed style value 231 is passed unchanged to the styled overload along with the
		// current read-only format info.
		return tryParseDouble(s, 231, NumberFormatInfo.getReadOnlyCurrent(), result);
	}
}
