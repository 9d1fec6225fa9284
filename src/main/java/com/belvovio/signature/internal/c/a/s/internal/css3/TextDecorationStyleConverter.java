/*
 * Converts dotted, dashed, solid, double and wavy to codes 0 to 4. The table lists them as dashed,
 * dotted, double, solid, wavy, so tryParse swaps the first two pairs of indexes and leaves wavy at
 * 4.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class TextDecorationStyleConverter extends KeywordConverter {
    private final static KeywordTable keywords = new KeywordTable("dashed", "dotted", "double", "solid", "wavy");

    @Override
    public String format(int value) {

        switch (value) {
            case 0:
                return "dotted";
            case 1:
                return "dashed";
            case 2:
                return "solid";
            case 3:
                return "double";
            case 4:
                return "wavy";
        }

        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String text, int[] value) {

        // dashed (index 0) gives 1, dotted gives 0, double (index 2) gives 3, and solid gives 2,
        // so format(value[0]) reproduces the parsed keyword. Misses throw an ArgumentException
        // naming value.
        switch (keywords.indexOf(StringHelper.normalize(text))) {
            case 0:
                value[0] = 1;
                return true;
            case 1:
                value[0] = 0;
                return true;
            case 2:
                value[0] = 3;
                return true;
            case 3:
                value[0] = 2;
                return true;
            case 4:
                value[0] = 4;
                return true;
        }

        throw new ArgumentException("value");
    }
}
