package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Provides a method to convert between string and the scroll behavior value.
 */
public class ScrollBehaviorConverter extends KeywordConverter {

    /**
     * Table positions equal the values 0 to 3, so tryParse copies the position unchanged; keep
     * both switches in this order.
     */
    private static final KeywordTable keywords = new KeywordTable("scrollbar", "panner", "move", "marquee");

    /**
     * Converts a value to its string representation.
     *
     * @param value The enum value to convert.
     * @return The string representation for the given value.
     */
    @Override
    public String format(int value) {
        // Values outside 0 to 3 throw ArgumentException instead of producing a fallback string.
        switch (value) {
            case 0:
                return "scrollbar";
            case 1:
                return "panner";
            case 2:
                return "move";
            case 3:
                return "marquee";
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
        // Matching ignores case. An unrecognized keyword throws, so a true return never signals
        // failure, and result is untouched on error.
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
