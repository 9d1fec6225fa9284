/*
 * Converts the flex alignment keywords start, end, center and stretch to the codes 0 to 3 and
 * back, keeping table order and code order the same.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

public class FlexAlignment extends KeywordConverter {
    private static final KeywordTable tokens = new KeywordTable("start", "end", "center", "stretch");

    /**
     * Inverse of tryParse; a code such as 4 has no keyword and throws ArgumentException.
     */
    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "start";
            case 1:
                return "end";
            case 2:
                return "center";
            case 3:
                return "stretch";
            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * Lowers the token, looks up its table position and stores that position as the code, so
     * "CENTER" becomes 2. Only a listed keyword gets through, so whenever the method returns, it
     * returns true.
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
                throw new ArgumentException("token");
        }
    }
}
