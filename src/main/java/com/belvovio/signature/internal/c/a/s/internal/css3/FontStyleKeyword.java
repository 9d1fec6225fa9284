/*
 * Converts font-style codes to keywords, with normal 0, italic 1 and oblique 2, and parses them
 * back. The table lists italic before normal, so tryParse swaps the first two indices to reach the
 * same codes toKeyword uses.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class FontStyleKeyword extends KeywordConverter {
    /**
     * Italic is index 0 and normal is index 1, the reverse of their codes.
     */
    private static final KeywordTable keywords = new KeywordTable("italic", "normal", "oblique");
    @Override
    public String toKeyword(int style) {
        switch (style) {
            case 0:
                return "normal";
            case 1:
                return "italic";
            case 2:
                return "oblique";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String token, int[] outResult) {
        // After normalization, "italic" (index 0) stores 1 and "normal" (index 1) stores 0, while
        // "oblique" keeps 2.
        switch (keywords.indexOf(StringHelper.normalize(token))) {
            case 0:
                outResult[0] = 1;
                return true;
            case 1:
                outResult[0] = 0;
                return true;
            case 2:
                outResult[0] = 2;
                return true;
            default:
                // Unknown tokens throw ArgumentException.
                throw new ArgumentException("value");
        }
    }
}
