/*
 * Converts the nine page-break keywords to the codes 0 to 8 and back: auto, always, avoid, left,
 * right, page, column, avoid-page and avoid-column. The table and both switches list them in the
 * same order. Each code therefore stands for one keyword and round-trips through both methods.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

public class PageBreakMode extends KeywordConverter {
    /**
     * avoid, avoid-page and avoid-column are distinct entries at positions 2, 7 and 8, each with
     * its own code.
     */
    private static final KeywordTable tokens = new KeywordTable("auto", "always", "avoid", "left", "right", "page", "column", "avoid-page", "avoid-column");

    /**
     * Returns the keyword for codes 0 to 8, so for example 6 gives column; other codes throw
     * ArgumentException.
     */
    @Override
    public String toKeyword(int value) {
        switch (value) {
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
            case 5:
                return "page";
            case 6:
                return "column";
            case 7:
                return "avoid-page";
            case 8:
                return "avoid-column";
            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * Lowers the token, finds its table position and stores it in value[0], so "Avoid-Page"
     * becomes 7. There is no false result, because an unlisted token throws before value[0] is
     * written.
     */
    @Override
    public boolean tryParse(String token, int[] value) {
        switch (tokens.indexOf(StringHelper.toLowerInvariant(token))) {
            case 0:
                value[0] = 0;
                return true;
            case 1:
                value[0] = 1;
                return true;
            case 2:
                value[0] = 2;
                return true;
            case 3:
                value[0] = 3;
                return true;
            case 4:
                value[0] = 4;
                return true;
            case 5:
                value[0] = 5;
                return true;
            case 6:
                value[0] = 6;
                return true;
            case 7:
                value[0] = 7;
                return true;
            case 8:
                value[0] = 8;
                return true;
            default:
                throw new ArgumentException("value");
        }
    }
}
