/*
 * Parses doubles with the invariant culture, reporting failure as NaN, and formats integers with
 * the invariant culture.
 */
package com.belvovio.signature.internal.c.a.s.internal.textutil;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;

public class DoubleParser {
    public static double parseDoubleOrZero(final String s) {
        final double tryParseDouble = tryParseDouble(s);
        // Failure maps to 0.0, so "abc" and "0" both yield 0.0 and callers cannot tell them apart.
        return DoubleUtils.isNaN(tryParseDouble) ? 0.0 : tryParseDouble;
    }

    // Returns NaN when the string cannot be parsed
    public static double tryParseDouble(final String s) {
        final double[] array = {0.0};
        // The one-element array acts as an out parameter that tryParse fills on success. When
        // parsing fails, its content is ignored and NaN is returned.
        final double result = DoubleUtils.tryParse(s, 167, CultureInfo2.getInvariantCulture(), array) ? array[0] : Double.NaN;
        final double n = array[0];
        return result;
    }

    public static String intToString(final int value) {
        return Int32Helper.format(value, CultureInfo2.getInvariantCulture());
    }
}
