/*
 * Converts the word-break keywords "normal", "break-all" and "keep-all" to 0, 1 and 2 and back.
 * The keyword table is ordered like toKeyword, so parsing stores the table position as the value.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

public class WordBreak2 extends KeywordConverter {
    private static final KeywordTable keywords = new KeywordTable("normal", "break-all", "keep-all");

    public WordBreak2() {
    }

    @Override
    public String toKeyword(int value) {
        // Values outside 0 to 2 have no keyword and throw ArgumentException.
        switch (value) {
            case 0:
                return "normal";
            case 1:
                return "break-all";
            case 2:
                return "keep-all";
        }

        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String token, int[] result) {
        // "keep-all" at position 2 stores 2 in result[0]. Unmatched tokens throw ArgumentException
        // with "value", so this method returns true or throws, never false.
        switch (WordBreak2.keywords.indexOf(StringHelper.normalizeToken(token))) {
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

        throw new ArgumentException("value");
    }
}
