package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Provides a converter for the css3 animation-fill-mode rule.
 */
public class AnimationFillModeConverter extends KeywordConverter {

    /**
     * none 0, forwards 1, backwards 2, both 3; tryParse copies these positions as values, so keep
     * the order fixed.
     */
    private static final KeywordTable keywords = new KeywordTable("none", "forwards", "backwards", "both");

    /**
     * Converts a value to its string representation.
     *
     * @param value The enum value to convert.
     * @return The string representation for the given value.
     */
    @Override
    public String format(int value) {
        // Values outside 0 to 3 throw ArgumentException. Each returned string matches a table
        // entry, so it parses back to the same value.
        switch (value) {
            case 0:
                return "none";
            case 1:
                return "forwards";
            case 2:
                return "backwards";
            case 3:
                return "both";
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
        // Lowercased before lookup, so "Both" gives 3. An unknown keyword throws rather than
        // returning false; result must have at least one element.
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
            case 3:
                result[0] = 3;
                return true;
            default:
                throw new ArgumentException("token");
        }
    }
}
