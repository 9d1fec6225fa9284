/*
 * Helpers for reading numbers from font program bytes and text. They check whether a number starts
 * at a byte position, and they parse decimal text using the current culture's separator.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;

class NumberUtil {
    public static boolean isNumericStart(byte[] toExamine, int position) {
        char startChar = (char) (toExamine[position] & 0xFF);

        // A leading minus only counts when a digit byte follows it, so a minus in the last byte
        // returns false.
        if (startChar != '-') {
            return isDigitByte(toExamine[position]);
        }

        if (position + 1 <= toExamine.length - 1) {
            return isDigitByte(toExamine[position + 1]);
        }

        return false;
    }

    /**
     * Both '.' and ',' become the culture's separator, so "1.5" and "1,5" parse the same way.
     */
    public static String toInvariantDecimal(String input) {
        // Replace dot with CultureInfo decimal delimiter
        String result = StringHelper.replace(input, ".",
                CultureInfo2.getCurrentCulture().getNumberFormat().getNumberDecimalSeparator());
        // Replace comma with CultureInfo decimal delimiter
        result = StringHelper.replace(result, ",",
                CultureInfo2.getCurrentCulture().getNumberFormat().getNumberDecimalSeparator());

        return result;
    }

    public static double parseDouble(String input) {
        // The result starts at -Double.MAX_VALUE and holds whatever tryParse leaves in it.
        double[] result = new double[] {-Double.MAX_VALUE};

        // 167: allowed number style flags
        DoubleParser.tryParse(toInvariantDecimal(input.toString()),
                167,
                CultureInfo2.getCurrentCulture(),
                result);

        return result[0];
    }

    /**
     * Decodes the single byte with the default encoding and reports whether that one character
     * parses as a number.
     */
    private static boolean isDigitByte(byte value) {
        return DoubleParser.tryParse(EncodingHelper.getDefaultEncoding().getString(
                new byte[] {value}), new double[] {0.0});
    }
}
