/*
 * Converts the two caps keywords for EnumHelper: NORMAL and SMALLCAPS, in any letter case, become
 * 1 and 2, and 1 and 2 print back as Normal and SmallCaps.
 */
package com.belvovio.signature.internal.c.a.a.g.keyword;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.annotation.export.EnumHelper;
import com.belvovio.signature.internal.render.core.graphics.common.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

public class CapsKeywordConverter extends EnumHelper {
    private static final KeywordTable KEYWORDS = new KeywordTable("NORMAL", "SMALLCAPS");

    @Override
    protected int indexOfName(String str) {
        // The values are the table position plus one; unknown names, and any index other than 1 or
        // 2 below, throw ArgumentException2.
        switch (KEYWORDS.indexOf(StringUtils.toUpper(str))) {
            case 0:
                return 1;
            case 1:
                return 2;
            default:
                throw new ArgumentException2();
        }
    }

    @Override
    protected String nameOfIndex(int i) {
        switch (i) {
            case 1:
                return "Normal";
            case 2:
                return "SmallCaps";
            default:
                throw new ArgumentException2();
        }
    }
}
