package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Provides a method to convert between string and the border width keyword value.
 */
public class BorderWidthConverter extends KeywordConverter {

    /**
     * Table order differs from value order: medium, thick, thin here, but the values are thin 0,
     * medium 1, thick 2.
     */
    private static final KeywordTable keywords = new KeywordTable("medium", "thick", "thin");

    /**
     * Converts a value to its string representation.
     *
     * @param value The enum value to convert.
     * @return The string representation for the given value.
     */
    @Override
    public String format(int value) {
        // Values run thin, medium, thick from 0 to 2; any other value throws.
        switch (value) {
            case 0:
                return "thin";
            case 1:
                return "medium";
            case 2:
                return "thick";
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
        // Example: "thin" is table position 2 and maps to value 0, which formats back to "thin".
        // Input is lowercased first.
        switch (keywords.indexOf(StringHelper.toLowerInvariant(text))) {
            case 0:
                result[0] = 1;
                return true;
            case 1:
                result[0] = 2;
                return true;
            case 2:
                result[0] = 0;
                return true;
            default:
                throw new ArgumentException("value");
        }
    }
}
