/*
 * Maps the keyword none to code 0 and all to code 1, and back, using the static keyword table
 * whose order matches the codes.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class AllNoneConverter extends KeywordConverter {
    private final static KeywordTable keywords = new KeywordTable("none", "all");

    @Override
    public String format(int value) {

        switch (value) {
            case 0:
                return "none";
            case 1:
                return "all";
        }

        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String text, int[] value) {

        // The normalized text's position in the table is the code itself; any other index throws
        // rather than returning false, so callers get true or an exception.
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
