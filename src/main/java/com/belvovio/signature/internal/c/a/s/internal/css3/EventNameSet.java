/*
 * Converts four keywords, inline-line-height, block-line-height, max-height and grid-height, to
 * codes 0 to 3 and back. Table order and code order are the same, so a round trip through tryParse
 * and then format gives back the matched keyword.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class EventNameSet extends KeywordConverter {
    private final static KeywordTable keywords = new KeywordTable("inline-line-height", "block-line-height", "max-height", "grid-height");

    @Override
    public String format(int value) {

        // Codes above 3 or below 0 are not keywords here and throw.
        switch (value) {
            case 0:
                return "inline-line-height";
            case 1:
                return "block-line-height";
            case 2:
                return "max-height";
            case 3:
                return "grid-height";
        }

        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String text, int[] value) {

        // value must have at least one element. Only a match writes to it, and a miss throws
        // rather than returning false.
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
        }

        throw new ArgumentException("token");
    }
}
