/*
 * Maps the ten border-style keywords to the integers 0 to 9 and back, numbering them from "none"
 * as 0 to "outset" as 9 in toKeyword's order. tryParse looks the token up in an alphabetically
 * ordered table and translates that position into the same numbering. Parsing a keyword and
 * passing the result to toKeyword therefore gives back the same keyword.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

public class BorderStyle2 extends KeywordConverter {
    private static final KeywordTable keywords = new KeywordTable("dashed", "dotted", "double", "groove", "hidden", "inset", "none", "outset", "ridge", "solid");

    public BorderStyle2() {
    }

    @Override
    public String toKeyword(int value) {
        // The value order differs from the table order, and a value outside 0 to 9 throws
        // ArgumentException.
        switch (value) {
            case 0:
                return "none";
            case 1:
                return "hidden";
            case 2:
                return "dotted";
            case 3:
                return "dashed";
            case 4:
                return "solid";
            case 5:
                return "double";
            case 6:
                return "groove";
            case 7:
                return "ridge";
            case 8:
                return "inset";
            case 9:
                return "outset";
        }

        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String token, int[] result) {
        // the keyword table is alphabetical, so each index maps onto the style value
        switch (BorderStyle2.keywords.indexOf(StringHelper.normalizeToken(token))) {
            // Each case turns an alphabetical position into toKeyword's number: "dashed" at
            // position 0 is stored as 3, and "solid" at 9 is stored as 4. Only result[0] is
            // written, so the caller must pass an array of length at least one, and an unmatched
            // token throws.
            case 0:
                result[0] = 3;
                return true;
            case 1:
                result[0] = 2;
                return true;
            case 2:
                result[0] = 5;
                return true;
            case 3:
                result[0] = 6;
                return true;
            case 4:
                result[0] = 1;
                return true;
            case 5:
                result[0] = 8;
                return true;
            case 6:
                result[0] = 0;
                return true;
            case 7:
                result[0] = 9;
                return true;
            case 8:
                result[0] = 7;
                return true;
            case 9:
                result[0] = 4;
                return true;
        }

        throw new ArgumentException("value");
    }
}
