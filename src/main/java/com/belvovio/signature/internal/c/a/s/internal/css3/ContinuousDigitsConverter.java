package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Provides a converter for the css3 continuous digits rule.
 */
public class ContinuousDigitsConverter extends KeywordConverter {

    /**
     * Table position and value are swapped: "continuous" is position 0 but value 1, and "digits"
     * is position 1 but value 0.
     */
    private static final KeywordTable keywords = new KeywordTable("continuous", "digits");

    /**
     * Converts a value to its string representation.
     *
     * @param value The enum value to convert.
     * @return The string representation for the given value.
     */
    @Override
    public String format(int value) {
        // Only 0 and 1 are accepted; any other value throws ArgumentException.
        switch (value) {
            case 0:
                return "digits";
            case 1:
                return "continuous";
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
        // Lowercased before lookup. result is written only for a known keyword, so the trailing
        // return is reached only after a match.
        switch (keywords.indexOf(StringHelper.toLowerInvariant(text))) {
            case 0:
                result[0] = 1;
                break;
            case 1:
                result[0] = 0;
                break;
            default:
                throw new ArgumentException("token");
        }

        return true;
    }
}
