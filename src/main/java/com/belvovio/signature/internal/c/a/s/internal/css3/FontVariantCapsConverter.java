package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Provides a method to convert between string and the font-variant-caps value.
 */
public class FontVariantCapsConverter extends KeywordConverter {

    /**
     * Positions 0 to 6 are the values, from normal through unicase; tryParse copies the position,
     * so order here fixes each keyword's value.
     */
    private static final KeywordTable keywords = new KeywordTable("normal", "small-caps", "all-small-caps", "petite-caps", "all-petite-caps", "titling-caps", "unicase");

    /**
     * Converts a value to its string representation.
     *
     * @param value The enum value to convert.
     * @return The string representation for the given value.
     */
    @Override
    public String format(int value) {
        // Only 0 to 6 are accepted; any other value throws. Each returned string is a table entry,
        // so it parses back unchanged.
        switch (value) {
            case 0:
                return "normal";
            case 1:
                return "small-caps";
            case 2:
                return "all-small-caps";
            case 3:
                return "petite-caps";
            case 4:
                return "all-petite-caps";
            case 5:
                return "titling-caps";
            case 6:
                return "unicase";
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
        // Input is lowercased, so "Small-Caps" gives 1. An unknown keyword throws
        // ArgumentException and result keeps its previous content.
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
            case 5:
                result[0] = 5;
                return true;
            case 6:
                result[0] = 6;
                return true;
            default:
                throw new ArgumentException("value");
        }
    }
}
