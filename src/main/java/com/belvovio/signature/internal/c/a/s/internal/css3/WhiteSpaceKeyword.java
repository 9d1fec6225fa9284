/*
 * Converts white-space codes 0 to 2 to collapse, preserve and preserve-breaks and back, with each
 * code equal to the keyword's table position.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class WhiteSpaceKeyword extends KeywordConverter {
    /**
     * The order fixes the codes: collapse 0, preserve 1, preserve-breaks 2.
     */
    private static final KeywordTable keywords = new KeywordTable("collapse", "preserve", "preserve-breaks");
    @Override
    public String toKeyword(int whiteSpace) {
        switch (whiteSpace) {
            case 0:
                return "collapse";
            case 1:
                return "preserve";
            case 2:
                return "preserve-breaks";
            default:
                // Codes outside 0 to 2 throw ArgumentException.
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String textValue, int[] outResult) {
        // The normalized token's index becomes the code; "preserve-breaks" stores 2 in
        // outResult[0].
        switch (keywords.indexOf(StringHelper.normalize(textValue))) {
            case 0:
                outResult[0] = 0;
                return true;
            case 1:
                outResult[0] = 1;
                return true;
            case 2:
                outResult[0] = 2;
                return true;
            default:
                // Unknown tokens throw instead of returning false, so any call that completes
                // returns true.
                throw new ArgumentException("value");
        }
    }
}
