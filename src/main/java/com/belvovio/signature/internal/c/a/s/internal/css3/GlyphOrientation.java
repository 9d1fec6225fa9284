/*
 * Converts the six glyph orientation keywords, mixed, upright, sideways-right, sideways-left,
 * sideways and use-glyph-orientation, to the codes 0 to 5 and back. The table and both switches
 * use the same order.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

public class GlyphOrientation extends KeywordConverter {
    /**
     * sideways-right, sideways-left and sideways are separate entries with their own codes: 2, 3
     * and 4.
     */
    private static final KeywordTable tokens = new KeywordTable("mixed", "upright", "sideways-right", "sideways-left", "sideways", "use-glyph-orientation");

    /**
     * Returns the keyword for codes 0 to 5, so code 5 gives use-glyph-orientation; any other code
     * throws ArgumentException.
     */
    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "mixed";
            case 1:
                return "upright";
            case 2:
                return "sideways-right";
            case 3:
                return "sideways-left";
            case 4:
                return "sideways";
            case 5:
                return "use-glyph-orientation";
            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * Matches regardless of case, then copies the table position into value[0], so "UPRIGHT"
     * yields 1. An unknown token throws ArgumentException instead of returning false.
     */
    @Override
    public boolean tryParse(String token, int[] value) {
        switch (tokens.indexOf(StringHelper.toLowerInvariant(token))) {
            case 0:
                value[0] = 0;
                return true;
            case 1:
                value[0] = 1;
                return true;
            case 2:
                value[0] = 2;
                return true;
            case 3:
                value[0] = 3;
                return true;
            case 4:
                value[0] = 4;
                return true;
            case 5:
                value[0] = 5;
                return true;
            default:
                throw new ArgumentException("value");
        }
    }
}
