/*
 * Maps once to code 0 and always to code 1, in both directions, using the static table whose
 * positions equal the codes.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class WoffGlyfWriter extends KeywordConverter {
    private final static KeywordTable keywords = new KeywordTable("once", "always");

    @Override
    public String format(int value) {

        switch (value) {
            case 0:
                return "once";
            case 1:
                return "always";
        }

        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String text, int[] value) {

        // Only indexes 0 and 1 are valid, and anything else throws. value[0] is written only on
        // success, and value needs at least one slot.
        switch (keywords.indexOf(StringHelper.normalize(text))) {
            case 0:
                value[0] = 0;
                return true;
            case 1:
                value[0] = 1;
                return true;
        }

        throw new ArgumentException("token");
    }
}
