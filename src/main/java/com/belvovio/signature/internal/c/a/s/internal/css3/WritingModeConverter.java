package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Provides a converter of the writing mode rule.
 */
public class WritingModeConverter extends KeywordConverter {

    /**
     * horizontal-tb 0, vertical-rl 1, vertical-lr 2; tryParse copies these positions as values.
     */
    private static final KeywordTable keywords = new KeywordTable("horizontal-tb", "vertical-rl", "vertical-lr");

    /**
     * Converts a value to its string representation.
     *
     * @param value The enum value to convert.
     * @return The string representation for the given value.
     */
    @Override
    public String format(int value) {
        // Values outside 0 to 2 throw ArgumentException.
        switch (value) {
            case 0:
                return "horizontal-tb";
            case 1:
                return "vertical-rl";
            case 2:
                return "vertical-lr";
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
        // Case-insensitive, so "Vertical-RL" gives 1. Unknown keywords throw instead of returning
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
            default:
                throw new ArgumentException("value");
        }
    }
}
