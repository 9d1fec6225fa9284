/*
 * Converts none, underline, overline, line-through and blink to the codes 0, 1, 2, 4 and 8, a
 * power of two for each keyword after none. From index 3 on, the table index is therefore not the
 * code.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class TextDecorationLineConverter extends KeywordConverter {
    private final static KeywordTable keywords = new KeywordTable("none", "underline", "overline", "line-through", "blink");

    @Override
    public String format(int value) {

        // Only these exact codes format. A sum such as 3 = 1 + 2 throws, as do 5, 6, 7 and every
        // code not listed.
        switch (value) {
            case 0:
                return "none";
            case 1:
                return "underline";
            case 2:
                return "overline";
            case 4:
                return "line-through";
            case 8:
                return "blink";
        }

        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String text, int[] value) {

        // Indexes 0 to 2 pass through unchanged, while indexes 3 and 4 map to 4 and 8; for
        // example, line-through gives 4. Misses throw.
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
                value[0] = 4;
                return true;
            case 4:
                value[0] = 8;
                return true;
        }

        throw new ArgumentException("token");
    }
}
