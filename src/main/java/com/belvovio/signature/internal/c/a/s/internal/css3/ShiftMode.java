/*
 * Maps the two shift keywords, consider-shifts and disregard-shifts, to the codes 0 and 1 and
 * back, using one table whose order defines the codes.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class ShiftMode extends KeywordConverter {
    private static final KeywordTable keywords = new KeywordTable("consider-shifts", "disregard-shifts");

    @Override
    public String toKeyword(int value) {
        // Only 0 and 1 have keywords; any other value throws.
        switch (value) {
            case 0:
                return "consider-shifts";
            case 1:
                return "disregard-shifts";
        }
        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String value, int[] result) {
        // The table index becomes `result[0]` unchanged, and an unknown token throws with the name
        // `"token"`.
        switch (ShiftMode.keywords.indexOf(StringHelper.getToken(value))) {
            case 0:
                result[0] = 0;
                return true;
            case 1:
                result[0] = 1;
                return true;
        }
        throw new ArgumentException("token");
    }
}
