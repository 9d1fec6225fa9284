/*
 * Converts the nine font-stretch keywords to the codes 0 to 8 and back. Normal is 0, and the
 * widths run from ultra-condensed at 1 up to ultra-expanded at 8. The lookup table and the
 * toKeyword switch share this order, so a parsed token prints back as the same keyword.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

public class FontStretch extends KeywordConverter {
    /**
     * Table position equals code. Inserting a keyword in the middle would shift the position of
     * every later keyword, so both switches would need renumbering.
     */
    private static final KeywordTable tokens = new KeywordTable("normal", "ultra-condensed", "extra-condensed", "condensed", "semi-condensed", "semi-expanded", "expanded", "extra-expanded", "ultra-expanded");

    /**
     * Codes outside 0 to 8 throw ArgumentException, so callers must pass only values produced by
     * tryParse or by the same numbering.
     */
    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "normal";
            case 1:
                return "ultra-condensed";
            case 2:
                return "extra-condensed";
            case 3:
                return "condensed";
            case 4:
                return "semi-condensed";
            case 5:
                return "semi-expanded";
            case 6:
                return "expanded";
            case 7:
                return "extra-expanded";
            case 8:
                return "ultra-expanded";
            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * Lowers the token before the lookup, so "Semi-Expanded" finds position 5 and writes 5 into
     * value[0]. No path returns false; an unlisted token throws and leaves value[0] untouched.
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
            case 6:
                value[0] = 6;
                return true;
            case 7:
                value[0] = 7;
                return true;
            case 8:
                value[0] = 8;
                return true;
            default:
                throw new ArgumentException("value");
        }
    }
}
