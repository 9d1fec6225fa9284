package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Provides a method to convert between string and the mix/repeat value.
 */
public class MixRepeatConverter extends KeywordConverter {

    /**
     * mix is 0 and repeat is 1, matching table order.
     */
    private static final KeywordTable keywords = new KeywordTable("mix", "repeat");

    /**
     * Converts a value to its string representation.
     *
     * @param value The enum value to convert.
     * @return The string representation for the given value.
     */
    @Override
    public String format(int value) {
        // Any value other than 0 or 1 throws ArgumentException.
        switch (value) {
            case 0:
                return "mix";
            case 1:
                return "repeat";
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
        // Lowercased before lookup, so "Repeat" gives 1. An unknown keyword throws
        // ArgumentException naming "token", and result is not written.
        switch (keywords.indexOf(StringHelper.toLowerInvariant(text))) {
            case 0:
                result[0] = 0;
                return true;
            case 1:
                result[0] = 1;
                return true;
            default:
                throw new ArgumentException("token");
        }
    }
}
