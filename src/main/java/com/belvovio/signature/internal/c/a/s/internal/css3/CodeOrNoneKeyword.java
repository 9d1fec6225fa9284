/*
 * Converts between the keywords code and none and the codes 0 and 1, keeping table order equal to
 * code order.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

public class CodeOrNoneKeyword extends KeywordConverter {
    private static final KeywordTable tokens = new KeywordTable("code", "none");

    /**
     * Inverse of tryParse: 0 gives code, 1 gives none, and any other number throws
     * ArgumentException.
     */
    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "code";
            case 1:
                return "none";
            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * Lowers the token before the lookup, so "NONE" finds position 1 and writes 1 into value[0].
     * The result goes back through the caller's array, which needs at least one slot; the method
     * either returns true or throws.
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
            default:
                throw new ArgumentException("token");
        }
    }
}
