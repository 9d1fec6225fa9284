/*
 * Culture-independent formatting and parsing helpers: every method passes the invariant culture,
 * so neither output nor parsing changes with the default locale. Parsing goes through
 * tryParseDouble, which signals failure with NaN, and parseDouble turns that NaN into 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.format;

import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;

public class InvariantFormat {
    public static String formatIsoDateTime(DateTime2 date) {
        // T and Z are not date or time specifiers in this pattern, so they appear as literal text
        // between the date and the time and at the end.
        return date.toString("yyyy-MM-ddTHH:mm:ssZ", CultureInfo2.getInvariantCulture());
    }

    public static String formatCompactDateTime(DateTime2 date) {
        return date.toString("yyyyMMddHHmmssZ", CultureInfo2.getInvariantCulture());
    }

    public static double parseDouble(String value) {
        double result = tryParseDouble(value);
        // Input that parses to NaN itself also becomes 0 here, so callers cannot tell it apart
        // from text that failed to parse.
        return DoubleUtils.isNaN(result) ? 0 : result;
    }

    // Returns NaN when the value cannot be parsed.
    public static double tryParseDouble(String value) {
        // This one-element array serves as tryParse's out parameter, and its value is read only
        // when tryParse returns true.
        double tempvar_parsed[] = new double[]{0};
        double parsed = (DoubleUtils.tryParse(value, 167, CultureInfo2.getInvariantCulture(), tempvar_parsed) ? tempvar_parsed[0] : Double.NaN);
        return parsed;
    }

    public static String formatInt(int value) {
        return Int32Helper.format(value, CultureInfo2.getInvariantCulture());
    }

    public static String formatDecimalInt(int value) {
        // D10 left-pads with zeros to ten digits, so 42 becomes 0000000042.
        return Int32Helper.format(value, "D10", CultureInfo2.getInvariantCulture());
    }

    public static String formatHex4(int value) {
        // X4 produces at least four uppercase hex digits, so 255 becomes 00FF; formatHex8 does the
        // same with eight digits.
        return Int32Helper.format(value, "X4", CultureInfo2.getInvariantCulture());
    }

    public static String formatHex8(int value) {
        return Int32Helper.format(value, "X8", CultureInfo2.getInvariantCulture());
    }

    public static String formatDouble(double value) {
        // Allows up to nine decimal places and drops trailing zeros, so 2.0 gives 2 and 1.25 gives
        // 1.25.
        return DoubleUtils.format(value, "0.#########", CultureInfo2.getInvariantCulture());
    }

    public static String formatFloat(float value) {
        return DoubleUtils.format(value, "0.#########", CultureInfo2.getInvariantCulture());
    }

    public static String formatFloatPrecise(float value) {
        // Uses the same pattern but allows up to twelve decimal places.
        return DoubleUtils.format(value, "0.############", CultureInfo2.getInvariantCulture());
    }
}
