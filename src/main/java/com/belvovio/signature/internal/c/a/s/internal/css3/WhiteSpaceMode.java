/*
 * Converts the white-space keywords normal, pre, nowrap, pre-wrap and pre-line to the codes 0 to 4
 * and back. The lookup table and both switches use the same order, so each keyword round-trips.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

public class WhiteSpaceMode extends KeywordConverter {
    /**
     * Position in this table is the parse code; pre, pre-wrap and pre-line are separate entries at
     * 1, 3 and 4.
     */
    private static final KeywordTable tokens = new KeywordTable("normal", "pre", "nowrap", "pre-wrap", "pre-line");

    /**
     * Codes 0 to 4 map to keywords; any other code throws ArgumentException.
     */
    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "normal";
            case 1:
                return "pre";
            case 2:
                return "nowrap";
            case 3:
                return "pre-wrap";
            case 4:
                return "pre-line";
            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * Lowers the token first, so "NoWrap" finds position 2 and writes 2 into value[0]. It returns
     * true on a match and otherwise throws, leaving value[0] unchanged.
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
            default:
                throw new ArgumentException("value");
        }
    }
}
