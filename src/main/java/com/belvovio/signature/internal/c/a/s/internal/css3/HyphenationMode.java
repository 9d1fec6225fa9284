/*
 * Maps the hyphenation keywords none, manual and auto to the codes 0, 1 and 2 and back. The
 * keyword table and the `toKeyword` switch use the same order, so the two methods are inverses.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class HyphenationMode extends KeywordConverter {
    /**
     * Order matters here, because `tryParse` stores the index found in this table as the code.
     */
    private static final KeywordTable keywords = new KeywordTable("none", "manual", "auto");

    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "none";
            case 1:
                return "manual";
            case 2:
                return "auto";
        }
        // Codes below 0 or above 2 throw.
        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String value, int[] result) {
        switch (HyphenationMode.keywords.indexOf(StringHelper.getToken(value))) {
            case 0:
                result[0] = 0;
                return true;
            case 1:
                result[0] = 1;
                return true;
            case 2:
                result[0] = 2;
                return true;
        }
        // A token not in the table throws, so a false return never happens.
        throw new ArgumentException("value");
    }
}
