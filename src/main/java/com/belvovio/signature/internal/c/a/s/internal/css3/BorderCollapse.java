/*
 * Converts between the border-collapse keywords "collapse" and "separate" and the integers 0 and
 * 1: toKeyword turns a value into a keyword and tryParse turns a token back into a value.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

public class BorderCollapse extends KeywordConverter {
    private static final KeywordTable keywords = new KeywordTable("collapse", "separate");

    public BorderCollapse() {
    }

    @Override
    public String toKeyword(int value) {
        // Only 0 and 1 have keywords, and any other value falls through to the ArgumentException.
        switch (value) {
            case 0:
                return "collapse";
            case 1:
                return "separate";
        }

        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String token, int[] result) {
        // Table position and value coincide, so "separate" at position 1 stores 1 in result[0]. A
        // token that matches neither case reaches the throw and leaves result untouched, so this
        // method returns true or throws, never false.
        switch (BorderCollapse.keywords.indexOf(StringHelper.normalizeToken(token))) {
            case 0:
                result[0] = 0;
                return true;
            case 1:
                result[0] = 1;
                return true;
        }

        throw new ArgumentException("value");
    }
}
