/*
 * Converts list position codes, outside 0 and inside 1, to keywords and back. The table lists
 * inside first, so tryParse swaps the indices to reach the codes toKeyword uses.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class ListPositionKeyword extends KeywordConverter {
    /**
     * Inside is index 0 but code 1; outside is index 1 but code 0.
     */
    private static final KeywordTable keywords = new KeywordTable("inside", "outside");
    @Override
    public String toKeyword(int position) {
        switch (position) {
            case 0:
                return "outside";
            case 1:
                return "inside";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String textValue, int[] outResult) {
        // After normalization, "inside" at index 0 stores 1, which toKeyword(1) returns as
        // "inside".
        switch (keywords.indexOf(StringHelper.normalize(textValue))) {
            case 0:
                outResult[0] = 1;
                return true;
            case 1:
                outResult[0] = 0;
                return true;
            default:
                // Other tokens throw ArgumentException.
                throw new ArgumentException("value");
        }
    }
}
