/*
 * Translates between twelve dominant-baseline keywords and the integers 0 to 11. The keyword table
 * lists them in the same order as toKeyword's cases, so tryParse stores the table position
 * unchanged, and parsing then calling toKeyword yields the same keyword. The order is not
 * alphabetical: "auto" is 0, "central" is 4 and "mathematical" is 11.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

public class DominantBaseline2 extends KeywordConverter {
    private static final KeywordTable keywords = new KeywordTable("auto", "baseline", "before-edge", "text-before-edge", "central", "middle", "after-edge", "text-after-edge", "ideographic", "alphabetic", "hanging", "mathematical");

    public DominantBaseline2() {
    }

    @Override
    public String toKeyword(int value) {
        // Any value below 0 or above 11 falls through to the ArgumentException, which is given the
        // parameter name "value".
        switch (value) {
            case 0:
                return "auto";
            case 1:
                return "baseline";
            case 2:
                return "before-edge";
            case 3:
                return "text-before-edge";
            case 4:
                return "central";
            case 5:
                return "middle";
            case 6:
                return "after-edge";
            case 7:
                return "text-after-edge";
            case 8:
                return "ideographic";
            case 9:
                return "alphabetic";
            case 10:
                return "hanging";
            case 11:
                return "mathematical";
        }

        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String token, int[] result) {
        // Position and value coincide, so "middle" at position 5 sets result[0] to 5. Inserting a
        // keyword into the table shifts every later position, so the table, these cases and
        // toKeyword must change together. An unrecognized token throws with "token" and never
        // writes result.
        switch (DominantBaseline2.keywords.indexOf(StringHelper.normalizeToken(token))) {
            case 0:
                result[0] = 0;
                return true;
            case 1:
                result[0] = 1;
                return true;
            case 2:
                result[0] = 2;
                return true;
            case 3:
                result[0] = 3;
                return true;
            case 4:
                result[0] = 4;
                return true;
            case 5:
                result[0] = 5;
                return true;
            case 6:
                result[0] = 6;
                return true;
            case 7:
                result[0] = 7;
                return true;
            case 8:
                result[0] = 8;
                return true;
            case 9:
                result[0] = 9;
                return true;
            case 10:
                result[0] = 10;
                return true;
            case 11:
                result[0] = 11;
                return true;
        }

        throw new ArgumentException("token");
    }
}
