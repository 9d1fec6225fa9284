/*
 * Converts the five position keywords for EnumHelper. A name is upper-cased before lookup and maps
 * to its table position, 0 to 4, so INSET and inset both give 1. Each number prints back in mixed
 * case, such as 4 as Right.
 */
package com.belvovio.signature.internal.c.a.a.g.keyword;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.annotation.export.EnumHelper;
import com.belvovio.signature.internal.render.core.graphics.common.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

public class PositionKeywordConverter extends EnumHelper {
    private static final KeywordTable KEYWORDS = new KeywordTable("CENTER", "INSET", "OUTSET", "LEFT", "RIGHT");

    @Override
    protected int indexOfName(String str) {
        // Unknown names throw ArgumentException2; the number returned always equals the table
        // index.
        switch (KEYWORDS.indexOf(StringUtils.toUpper(str))) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                throw new ArgumentException2();
        }
    }

    @Override
    protected String nameOfIndex(int i) {
        // Any number outside 0 to 4 throws ArgumentException2.
        switch (i) {
            case 0:
                return "Center";
            case 1:
                return "Inset";
            case 2:
                return "Outset";
            case 3:
                return "Left";
            case 4:
                return "Right";
            default:
                throw new ArgumentException2();
        }
    }
}
