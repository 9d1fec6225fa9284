/*
 * Converts visibility codes, show 0 and hide 1, to keywords and back. The table lists hide first,
 * so tryParse swaps the indices to match toKeyword.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class VisibilityKeyword2 extends KeywordConverter {
    /**
     * Hide is index 0 but code 1; show is index 1 but code 0.
     */
    private static final KeywordTable keywords = new KeywordTable("hide", "show");
    @Override
    public String toKeyword(int visibility) {
        switch (visibility) {
            case 0:
                return "show";
            case 1:
                return "hide";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String textValue, int[] outResult) {
        switch (keywords.indexOf(StringHelper.normalize(textValue))) {
            // After normalization, "hide" stores 1 and "show" stores 0, which round-trips through
            // toKeyword.
            case 0: outResult[0] = 1; return true;
            case 1: outResult[0] = 0; return true;
            default:
                // Other tokens throw ArgumentException.
                throw new ArgumentException("value");
        }
    }
}
