package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Provides a method to convert between string and the flex-wrap value.
 */
public class FlexWrapConverter extends KeywordConverter {

    /**
     * Keyword order matters: the case labels in tryParse follow these positions, so adding or
     * reordering entries must be matched there.
     */
    private static final KeywordTable keywords = new KeywordTable("nowrap", "wrap", "wrap-reverse");

    /**
     * Converts a value to its string representation.
     *
     * @param value The enum value to convert.
     * @return The string representation for the given value.
     */
    @Override
    public String format(int value) {
        // Only 0 to 2 are accepted; every other value, including negatives, throws
        // ArgumentException.
        switch (value) {
            case 0:
                return "nowrap";
            case 1:
                return "wrap";
            case 2:
                return "wrap-reverse";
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
        // Input is lowercased first, so "WRAP" parses like "wrap". An unknown keyword throws and
        // leaves result untouched.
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
                throw new ArgumentException("value");
        }
    }
}
