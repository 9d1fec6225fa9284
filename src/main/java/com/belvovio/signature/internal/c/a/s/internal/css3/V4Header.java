/*
 * Converts auto, normal, active, inactive and disabled to codes 0 to 4 and back. Table order and
 * switch order match, so parsing stores the table index unchanged.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class V4Header extends KeywordConverter {
    private final static KeywordTable keywords = new KeywordTable("auto", "normal", "active", "inactive", "disabled");

    @Override
    public String format(int value) {

        // Example: 3 returns inactive, while values below 0 or above 4 throw.
        switch (value) {
            case 0:
                return "auto";
            case 1:
                return "normal";
            case 2:
                return "active";
            case 3:
                return "inactive";
            case 4:
                return "disabled";
        }

        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String text, int[] value) {

        // A match writes value[0] and returns true, so value must have at least one slot. A miss
        // throws an ArgumentException naming value, so no caller sees false.
        switch (keywords.indexOf(StringHelper.normalize(text))) {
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
        }

        throw new ArgumentException("value");
    }
}
