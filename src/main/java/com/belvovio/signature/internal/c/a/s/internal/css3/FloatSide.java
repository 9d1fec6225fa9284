/*
 * Converts float keywords to the codes left 0, right 1 and none 2. The lookup table is ordered
 * left, none, right, so tryParse swaps the middle and last positions.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

public class FloatSide extends KeywordConverter {
    private static final KeywordTable tokens = new KeywordTable("left", "none", "right");

    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "left";
            case 1:
                return "right";
            case 2:
                return "none";
            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * Example: "none" sits at table position 1 and stores 2, while "right" at position 2 stores 1;
     * toKeyword(2) then gives back none. Anything else throws ArgumentException.
     */
    @Override
    public boolean tryParse(String token, int[] value) {
        switch (tokens.indexOf(StringHelper.toLowerInvariant(token))) {
            case 0:
                value[0] = 0;
                return true;
            case 1:
                value[0] = 2;
                return true;
            case 2:
                value[0] = 1;
                return true;
            default:
                throw new ArgumentException("value");
        }
    }
}
