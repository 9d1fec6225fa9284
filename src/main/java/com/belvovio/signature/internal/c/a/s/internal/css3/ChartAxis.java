/*
 * Maps exclude-ruby to code 0 and include-ruby to code 1, with format and tryParse inverse to each
 * other for those two codes.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class ChartAxis extends KeywordConverter {
    private final static KeywordTable keywords = new KeywordTable("exclude-ruby", "include-ruby");

    @Override
    public String format(int value) {

        // Any code other than 0 or 1 reaches the ArgumentException after the switch.
        switch (value) {
            case 0:
                return "exclude-ruby";
            case 1:
                return "include-ruby";
        }

        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String text, int[] value) {

        // value[0] is written only on a match. Unrecognized text throws instead of returning
        // false, so a caller never sees a false result.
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
