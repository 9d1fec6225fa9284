package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Provides a method to convert between string and the text-transform value.
 */
public class TextTransformConverter extends KeywordConverter {

    /**
     * The table order is not the value order; tryParse translates each table position to its
     * value.
     */
    private static final KeywordTable keywords = new KeywordTable("capitalize", "lowercase", "none", "uppercase", "full-width");

    /**
     * Converts a value to its string representation.
     *
     * @param value The enum value to convert.
     * @return The string representation for the given value.
     */
    @Override
    public String format(int value) {
        // Output is capitalized except full-width. Parsing lowercases first, so every string
        // returned here still parses back to the same value.
        switch (value) {
            case 0:
                return "Capitalize";
            case 1:
                return "Uppercase";
            case 2:
                return "Lowercase";
            case 3:
                return "None";
            case 4:
                return "full-width";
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
        // Example: "uppercase" sits at position 3 and maps to value 1, which format renders as
        // "Uppercase". An unknown keyword throws.
        switch (keywords.indexOf(StringHelper.toLowerInvariant(text))) {
            case 0:
                result[0] = 0;
                return true;
            case 1:
                result[0] = 2;
                return true;
            case 2:
                result[0] = 3;
                return true;
            case 3:
                result[0] = 1;
                return true;
            case 4:
                result[0] = 4;
                return true;
            default:
                throw new ArgumentException("value");
        }
    }
}
