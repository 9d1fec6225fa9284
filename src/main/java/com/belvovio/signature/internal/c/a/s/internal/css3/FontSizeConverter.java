/*
 * Maps eight size keywords, xx-small through xxx-large, to the codes 0 to 7 in ascending order, so
 * a larger code means a later keyword in the table. tryParse looks the normalized text up in the
 * static table, and format switches on the code. The two stay inverse only as long as the table
 * order and the switch cases agree.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class FontSizeConverter extends KeywordConverter {
    private final static KeywordTable keywords = new KeywordTable("xx-small", "x-small", "small", "medium", "large", "x-large", "xx-large", "xxx-large");

    @Override
    public String format(int value) {

        // Example: 3 formats as medium and 7 as xxx-large, while 8 or -1 throws.
        switch (value) {
            case 0:
                return "xx-small";
            case 1:
                return "x-small";
            case 2:
                return "small";
            case 3:
                return "medium";
            case 4:
                return "large";
            case 5:
                return "x-large";
            case 6:
                return "xx-large";
            case 7:
                return "xxx-large";
        }

        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String text, int[] value) {

        // A match writes its table index to value[0] and returns true. Unmatched text throws, so
        // false is never returned, and value must hold at least one slot.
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
            case 5:
                value[0] = 5;
                return true;
            case 6:
                value[0] = 6;
                return true;
            case 7:
                value[0] = 7;
                return true;
        }

        throw new ArgumentException("token");
    }
}
