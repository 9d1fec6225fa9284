/*
 * Converts integer alignment codes 0 to 4 to the keywords left, center, right, leftwards and
 * rightwards, and parses those keywords back. Each code equals its keyword's position in the
 * table, so toKeyword and tryParse invert each other.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class AlignmentKeyword extends KeywordConverter {
    /**
     * The entry order sets the codes that tryParse produces, so reordering it would change what
     * each keyword parses to.
     */
    private static final KeywordTable keywords = new KeywordTable("left", "center", "right", "leftwards", "rightwards");
    @Override
    public String toKeyword(int alignment) {
        switch (alignment) {
            case 0:
                return "left";
            case 1:
                return "center";
            case 2:
                return "right";
            case 3:
                return "leftwards";
            case 4:
                return "rightwards";
            default:
                // Codes outside 0 to 4 have no keyword and raise ArgumentException.
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String text, int[] outResult) {
        // The normalized token's table index is also its code: "right" is index 2 and stores 2,
        // which toKeyword(2) turns back into "right".
        switch (keywords.indexOf(StringHelper.normalize(text))) {
            case 0:
                outResult[0] = 0;
                return true;
            case 1:
                outResult[0] = 1;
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
                // Unlisted keywords throw rather than return false.
                throw new ArgumentException("value");
        }
    }
}
