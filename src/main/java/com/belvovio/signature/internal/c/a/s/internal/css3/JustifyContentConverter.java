package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

/// Provides a method to convert between string and the justify-content value.
public class JustifyContentConverter extends KeywordConverter {

    /**
     * Each keyword's position is its value, from flex-start 0 through space-around 4; tryParse
     * relies on this order.
     */
    private static final KeywordTable keywords = new KeywordTable("flex-start", "flex-end", "center", "space-between", "space-around");

    /**
     * Converts a value to its string representation.
     *
     * @param value The enum value to convert.
     * @return The string representation for the given value.
     */
    @Override
    public String format(int value) {
        // Values outside 0 to 4 throw ArgumentException.
        switch (value) {
            case 0:
                return "flex-start";
            case 1:
                return "flex-end";
            case 2:
                return "center";
            case 3:
                return "space-between";
            case 4:
                return "space-around";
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
        // Lowercasing before lookup makes matching case-insensitive, so "Center" gives 2. Unknown
        // keywords throw rather than return false, so callers must catch the exception to test a
        // keyword.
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
            case 4:
                result[0] = 4;
                return true;
            default:
                throw new ArgumentException("value");
        }
    }
}
