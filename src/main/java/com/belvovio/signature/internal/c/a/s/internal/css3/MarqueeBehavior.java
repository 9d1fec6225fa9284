/*
 * Converts the marquee behaviours "scroll", "slide" and "alternate" to 0, 1 and 2 and back, with
 * the keyword table in the same order as toKeyword.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

public class MarqueeBehavior extends KeywordConverter {
    private static final KeywordTable keywords = new KeywordTable("scroll", "slide", "alternate");

    public MarqueeBehavior() {
    }

    @Override
    public String toKeyword(int value) {
        // Values other than 0, 1 or 2 throw ArgumentException.
        switch (value) {
            case 0:
                return "scroll";
            case 1:
                return "slide";
            case 2:
                return "alternate";
        }

        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String token, int[] result) {
        // Table position equals the stored value, so "alternate" at position 2 stores 2 in
        // result[0]. Unmatched tokens throw with "token" and leave result unchanged.
        switch (MarqueeBehavior.keywords.indexOf(StringHelper.normalizeToken(token))) {
            case 0:
                result[0] = 0;
                return true;
            case 1:
                result[0] = 1;
                return true;
            case 2:
                result[0] = 2;
                return true;
        }

        throw new ArgumentException("token");
    }
}
