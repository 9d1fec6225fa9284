/*
 * Converts the script position keywords normal, sub and super to the codes 0 to 2 and back. The
 * table order and the `toKeyword` cases match, so parsing `toKeyword(1)`, which is `"sub"`, gives
 * 1.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class ScriptPosition extends KeywordConverter {
    /**
     * Each keyword's index here is its code.
     */
    private static final KeywordTable keywords = new KeywordTable("normal", "sub", "super");

    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "normal";
            case 1:
                return "sub";
            case 2:
                return "super";
        }
        // Values outside 0 to 2 throw.
        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String value, int[] result) {
        // Only `result[0]` is written, and only after a match; an unmatched token throws below.
        switch (ScriptPosition.keywords.indexOf(StringHelper.getToken(value))) {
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
        throw new ArgumentException("value");
    }
}
