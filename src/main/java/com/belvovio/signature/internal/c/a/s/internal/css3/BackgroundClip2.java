/*
 * Converts the three background clip keywords to the codes 0 to 2 and back. Parsing
 * `"padding-box"` stores 1, and `toKeyword(1)` returns `"padding-box"`, so the two methods undo
 * each other.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class BackgroundClip2 extends KeywordConverter {
    /**
     * Keyword order here equals the code order, so `tryParse` can store the table index unchanged.
     */
    private static final KeywordTable keywords = new KeywordTable("border-box", "padding-box", "content-box");

    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "border-box";
            case 1:
                return "padding-box";
            case 2:
                return "content-box";
        }
        // Any value outside 0 to 2 ends here, for example -1 or 3.
        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String value, int[] result) {
        // Only the token that `StringHelper.getToken` takes from `value` is looked up. `result`
        // must have at least one slot, since `result[0]` is written on a match.
        switch (BackgroundClip2.keywords.indexOf(StringHelper.getToken(value))) {
            case 0:
                result[0] = 0;
                return true;
            case 1:
                result[0] = 1;
                return true;
            case 2:
                result[0] = 2;
                return true;
        }
        throw new ArgumentException("value");
    }
}
