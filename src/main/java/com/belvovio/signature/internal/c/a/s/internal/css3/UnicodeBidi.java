/*
 * Converts the unicode-bidi keywords "normal", "embed" and "bidi-override" to 0, 1 and 2 and back.
 * The table and toKeyword share one order, so the two methods invert each other for these three
 * values.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

public class UnicodeBidi extends KeywordConverter {
    private static final KeywordTable keywords = new KeywordTable("normal", "embed", "bidi-override");

    public UnicodeBidi() {
    }

    @Override
    public String toKeyword(int value) {
        // Any other value throws ArgumentException.
        switch (value) {
            case 0:
                return "normal";
            case 1:
                return "embed";
            case 2:
                return "bidi-override";
        }

        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String token, int[] result) {
        // "bidi-override" at table position 2 stores 2. A token outside the table throws with
        // "token" and leaves result[0] untouched.
        switch (UnicodeBidi.keywords.indexOf(StringHelper.normalizeToken(token))) {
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
