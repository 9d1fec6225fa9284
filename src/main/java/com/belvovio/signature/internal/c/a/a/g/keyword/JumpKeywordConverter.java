/*
 * Converts the eight jump keywords to and from numbers for EnumHelper. A name is upper-cased
 * before lookup, so any letter case matches, and its number is its table position, 0 to 7. Numbers
 * print back in mixed case, for example 1 as NextPage.
 */
package com.belvovio.signature.internal.c.a.a.g.keyword;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.annotation.export.EnumHelper;
import com.belvovio.signature.internal.render.core.graphics.common.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

public class JumpKeywordConverter extends EnumHelper {
    private static final KeywordTable KEYWORDS = new KeywordTable("NOJUMP", "NEXTPAGE", "PREVIOUSPAGE", "FIRSTPAGE", "LASTPAGE", "LASTSLIDEVIEWED", "ENDSHOW", "PAGENUM");

    @Override
    protected int indexOfName(String str) {
        // Each number equals the table position, so a new keyword has to go at the same position
        // in the table and in both switches; unknown names throw ArgumentException2.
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
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 7;
            default:
                throw new ArgumentException2();
        }
    }

    @Override
    protected String nameOfIndex(int i) {
        // Any number outside 0 to 7 throws ArgumentException2.
        switch (i) {
            case 0:
                return "NoJump";
            case 1:
                return "NextPage";
            case 2:
                return "PreviousPage";
            case 3:
                return "FirstPage";
            case 4:
                return "LastPage";
            case 5:
                return "LastSlideViewed";
            case 6:
                return "EndShow";
            case 7:
                return "PageNum";
            default:
                throw new ArgumentException2();
        }
    }
}
