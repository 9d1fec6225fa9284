/*
 * Converts the page orientation keywords auto, landscape and portrait to the codes 0, 1 and 2 and
 * back, keeping table order equal to code order.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

public class PageOrientation extends KeywordConverter {
    private static final KeywordTable tokens = new KeywordTable("auto", "landscape", "portrait");

    /**
     * Inverse of tryParse; a code outside 0 to 2 throws ArgumentException.
     */
    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "auto";
            case 1:
                return "landscape";
            case 2:
                return "portrait";
            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * Lowers the token, so "Portrait" matches position 2 and stores 2. The result travels back
     * through value[0] of the caller's array, and anything unlisted throws rather than returning
     * false.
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
            default:
                throw new ArgumentException("value");
        }
    }
}
