/*
 * Converts the line-break keywords auto, loose, normal and strict to the codes 0 to 3 and back,
 * keeping table order equal to code order.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

public class LineBreakMode extends KeywordConverter {
    private static final KeywordTable tokens = new KeywordTable("auto", "loose", "normal", "strict");

    /**
     * Maps codes 0 to 3 to their keywords; any other code throws ArgumentException.
     */
    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "auto";
            case 1:
                return "loose";
            case 2:
                return "normal";
            case 3:
                return "strict";
            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * Lowers the token and stores its table position as the code, so "Strict" gives 3. The result
     * lands in slot 0 of the caller's array, which needs at least one element. Unknown tokens
     * throw, so true is the only value returned.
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
            default:
                throw new ArgumentException("value");
        }
    }
}
