/*
 * Converts between text and numbers with the invariant culture, so parsing and formatting do not
 * depend on the current locale. Failed parses come back as NaN or as zero.
 */
package com.belvovio.signature.internal.c.a.a.g.fonts3;

import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;

public class NumberParsing {
    public static double parseDoubleOrZero(String s) {
        double res = parseDouble(s);
        // Any NaN result, including a failed parse, is returned as 0.
        return DoubleChecks.isNaN(res) ? 0 : res;
    }

    public static double parseDouble(String s) {
        // The one-element array acts as an out parameter for tryParse; its value is used only when
        // tryParse reports success, otherwise the result is NaN.
        double[] result = new double[1];
        result[0] = 0;
        double value = DoubleChecks.tryParse(s,
                              167,
                              Culture.getInvariant(),
                              result) ? result[0] : Double.NaN;
        return value;
    }

    public static String codePointToString(int c) {
        return NumberFormatter.format(c, Culture.getInvariant());
    }
}
