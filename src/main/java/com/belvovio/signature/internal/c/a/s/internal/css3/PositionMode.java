/*
 * Maps four position keywords, before, after, inter-character and inline, to the codes 0 to 3 and
 * back. `tryParse` reads a token from the input, finds it in the keyword table and writes the
 * index to `result[0]`. `toKeyword` reverses this with a switch in the same order.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class PositionMode extends KeywordConverter {
    /**
     * Code order equals index order, so `"inline"` is code 3.
     */
    private static final KeywordTable keywords = new KeywordTable("before", "after", "inter-character", "inline");

    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "before";
            case 1:
                return "after";
            case 2:
                return "inter-character";
            case 3:
                return "inline";
        }
        // Only 0 to 3 have keywords.
        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String value, int[] result) {
        switch (PositionMode.keywords.indexOf(StringHelper.getToken(value))) {
            case 0:
                result[0] = 0;
                return true;
            case 1:
                result[0] = 1;
                return true;
            case 2:
                result[0] = 2;
                return true;
            case 3:
                result[0] = 3;
                return true;
        }
        // Unmatched tokens throw; `tryParse` has no false return.
        throw new ArgumentException("token");
    }
}
