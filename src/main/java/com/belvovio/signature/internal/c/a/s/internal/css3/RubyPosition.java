/*
 * Converts ruby position keywords to the codes over 0, under 1, right 2 and left 3. The table
 * lists left before right, so tryParse swaps positions 2 and 3, while over and under keep their
 * positions.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

public class RubyPosition extends KeywordConverter {
    private static final KeywordTable tokens = new KeywordTable("over", "under", "left", "right");

    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "over";
            case 1:
                return "under";
            case 2:
                return "right";
            case 3:
                return "left";
            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * Example: "LEFT" lowers to left at table position 2 and stores 3, and toKeyword(3) gives left
     * again; "right" at position 3 stores 2. Tokens not in the table throw ArgumentException.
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
                value[0] = 3;
                return true;
            case 3:
                value[0] = 2;
                return true;
            default:
                throw new ArgumentException("value");
        }
    }
}
