/*
 * Converts between two case-insensitive keywords and the codes 0 and 1, with 2 meaning the input
 * was not recognised. Parsing trims and lowercases the input before the lookup.
 * getStrokeKeywordName returns the camel-case spelling, so a round trip changes the case of the
 * text.
 */
package com.belvovio.signature.internal.c.a.i.internal.css;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

public final class StrokeKeyword {
    /**
     * Entries are lowercase because the input is lowercased before the lookup. An entry's position
     * is its code.
     */
    private static final StringIndexMap KEYWORDS = new StringIndexMap("strokewidth", "userspaceonuse");

    public static String getStrokeKeywordName(int strokeKeyword) {
        switch (strokeKeyword) {
            case 0:
                return "strokeWidth";
            case 1:
                return "userSpaceOnUse";
            default:
                break;
        }
        return "unknown";
    }


    public static boolean parseStrokeKeyword(String strokeKeyword, int[] result) {
        switch (KEYWORDS.indexOf(StringFormatter.trim(StringFormatter.toLower(strokeKeyword)))) {
            case 0:
                result[0] = 0;
                return true;
            case 1:
                result[0] = 1;
                return true;
            default:
                break;
        }
        // Code 2 is the failure value, and getStrokeKeywordName maps it to "unknown".
        result[0] = 2;
        return false;
    }

    private StrokeKeyword() {
    }
}
