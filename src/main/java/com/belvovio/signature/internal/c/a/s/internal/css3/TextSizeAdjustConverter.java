package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Provides a converter for the css3 text size adjust rule.
 */
public class TextSizeAdjustConverter extends KeywordConverter {

    /**
     * auto 0, font-size 1, text-size 2, max-size 3; the table order is the value order used by
     * tryParse.
     */
    private static final KeywordTable keywords = new KeywordTable("auto", "font-size", "text-size", "max-size");

    /**
     * Converts a value to its string representation.
     *
     * @param value The enum value to convert.
     * @return The string representation for the given value.
     */
    @Override
    public String format(int value) {
        // Values outside 0 to 3 throw ArgumentException.
        switch (value) {
            case 0:
                return "auto";
            case 1:
                return "font-size";
            case 2:
                return "text-size";
            case 3:
                return "max-size";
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
        // Matching ignores case, so "AUTO" gives 0. Unknown keywords throw rather than return
        // false; result must have at least one element.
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
                throw new ArgumentException("value");
        }
    }
}
