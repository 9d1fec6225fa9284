/*
 * Converts the five counter-style keywords to the integers 0 to 4 and back, numbered numeric,
 * digits, alpha, latin, alphanumeric, while parsing goes through an alphabetically ordered table.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

public class CounterStyle extends KeywordConverter {
    private static final KeywordTable keywords = new KeywordTable("alpha", "alphanumeric", "digits", "latin", "numeric");

    public CounterStyle() {
    }

    @Override
    public String toKeyword(int value) {
        // Values outside 0 to 4 have no keyword and raise ArgumentException.
        switch (value) {
            case 0:
                return "numeric";
            case 1:
                return "digits";
            case 2:
                return "alpha";
            case 3:
                return "latin";
            case 4:
                return "alphanumeric";
        }

        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String token, int[] result) {
        // the keyword table is alphabetical, so each index maps onto the style value
        switch (CounterStyle.keywords.indexOf(StringHelper.normalizeToken(token))) {
            // Position 1 is "alphanumeric" and becomes 4, and position 4 is "numeric" and becomes
            // 0. Both agree with toKeyword, so each parsed value maps back to its token. An
            // unknown token throws and leaves result[0] as it was.
            case 0:
                result[0] = 2;
                return true;
            case 1:
                result[0] = 4;
                return true;
            case 2:
                result[0] = 1;
                return true;
            case 3:
                result[0] = 3;
                return true;
            case 4:
                result[0] = 0;
                return true;
        }

        throw new ArgumentException("value");
    }
}
