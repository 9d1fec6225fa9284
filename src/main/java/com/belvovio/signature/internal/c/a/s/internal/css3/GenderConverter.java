/*
 * Maps male, female and child to codes 0, 1 and 2. The keyword table holds them in reverse order,
 * so tryParse turns index i into code 2 - i.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class GenderConverter extends KeywordConverter {
    private final static KeywordTable keywords = new KeywordTable("child", "female", "male");

    @Override
    public String format(int value) {

        switch (value) {
            case 0:
                return "male";
            case 1:
                return "female";
            case 2:
                return "child";
        }

        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String text, int[] value) {

        // For example, child is index 0 and stores 2, matching format(2), while male is index 2
        // and stores 0. Any other index throws.
        switch (keywords.indexOf(StringHelper.normalize(text))) {
            case 0:
                value[0] = 2;
                return true;
            case 1:
                value[0] = 1;
                return true;
            case 2:
                value[0] = 0;
                return true;
        }

        throw new ArgumentException("token");
    }
}
