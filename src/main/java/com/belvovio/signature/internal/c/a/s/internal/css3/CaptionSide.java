/*
 * Maps the two caption-side keywords to codes, with top as 0 and bottom as 1. The lookup table
 * lists bottom first, so tryParse swaps each table position to get the code.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

public class CaptionSide extends KeywordConverter {
    private static final KeywordTable tokens = new KeywordTable("bottom", "top");

    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "top";
            case 1:
                return "bottom";
            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * Example: "TOP" lowers to "top", which sits at table position 1, so 0 is stored; toKeyword(0)
     * returns "top" again. Any other token throws ArgumentException.
     */
    @Override
    public boolean tryParse(String token, int[] value) {
        switch (tokens.indexOf(StringHelper.toLowerInvariant(token))) {
            case 0:
                value[0] = 1;
                return true;
            case 1:
                value[0] = 0;
                return true;
            default:
                throw new ArgumentException("value");
        }
    }
}
