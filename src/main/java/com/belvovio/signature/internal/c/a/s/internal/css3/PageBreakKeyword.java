/*
 * Converts page-break codes (auto 0, always 1, avoid 2, left 3, right 4) to keywords and back. The
 * table starts with always and then auto, so tryParse swaps those two indices while the rest map
 * straight through.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class PageBreakKeyword extends KeywordConverter {
    /**
     * Always is index 0 and auto is index 1, the opposite of their codes.
     */
    private static final KeywordTable keywords = new KeywordTable("always", "auto", "avoid", "left", "right");
    @Override
    public String toKeyword(int pageBreak) {
        switch (pageBreak) {
            case 0:
                return "auto";
            case 1:
                return "always";
            case 2:
                return "avoid";
            case 3:
                return "left";
            case 4:
                return "right";
            default:
                // Codes outside 0 to 4 throw ArgumentException.
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String text, int[] outResult) {
        // "always" at index 0 stores 1 and "auto" at index 1 stores 0; "avoid", "left" and "right"
        // keep their index as code, so "left" stores 3.
        switch (keywords.indexOf(StringHelper.normalize(text))) {
            case 0:
                outResult[0] = 1;
                return true;
            case 1:
                outResult[0] = 0;
                return true;
            case 2:
                outResult[0] = 2;
                return true;
            case 3:
                outResult[0] = 3;
                return true;
            case 4:
                outResult[0] = 4;
                return true;
            default:
                // Unknown tokens throw rather than returning false.
                throw new ArgumentException("value");
        }
    }
}
