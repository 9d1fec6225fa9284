/*
 * Converts between baseline, sub and super and the codes 0, 1 and 2. The keyword table lists them
 * in code order, so a table index is used directly as the code.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class ChartGeometry extends KeywordConverter {
    private final static KeywordTable keywords = new KeywordTable("baseline", "sub", "super");

    @Override
    public String format(int value) {

        switch (value) {
            case 0:
                return "baseline";
            case 1:
                return "sub";
            case 2:
                return "super";
        }

        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String text, int[] value) {

        // For example, text normalizing to super is at index 2 and stores 2 in value[0]. Any index
        // other than 0..2 throws, and value must have at least one element.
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
        }

        throw new ArgumentException("token");
    }
}
