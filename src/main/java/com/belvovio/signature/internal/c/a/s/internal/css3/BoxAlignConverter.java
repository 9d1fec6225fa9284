package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Provides a converter for the css3 box align rule.
 */
public class BoxAlignConverter extends KeywordConverter {

    /**
     * start 0, first 1, last 2; the table order is the value order.
     */
    private static final KeywordTable keywords = new KeywordTable("start", "first", "last");

    /**
     * Converts a value to its string representation.
     *
     * @param value The enum value to convert.
     * @return The string representation for the given value.
     */
    @Override
    public String format(int value) {
        // Values outside 0 to 2 throw ArgumentException. Each returned string is a table entry and
        // parses back unchanged.
        switch (value) {
            case 0:
                return "start";
            case 1:
                return "first";
            case 2:
                return "last";
            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * Converts a string in css3 format to its numeric representation.
     *
     * @param text   The text to parse.
     * @param result Receives the numeric value in its first element.
     * @return Always true; unknown keywords throw an ArgumentException.
     */
    @Override
    public boolean tryParse(String text, int[] result) {
        // Lowercased first, so "Last" gives 2. An unknown keyword throws ArgumentException naming
        // "token", with result left untouched.
        switch (keywords.indexOf(StringHelper.toLowerInvariant(text))) {
            case 0:
                result[0] = 0;
                return true;
            case 1:
                result[0] = 1;
                return true;
            case 2:
                result[0] = 2;
                return true;
            default:
                throw new ArgumentException("token");
        }
    }
}
