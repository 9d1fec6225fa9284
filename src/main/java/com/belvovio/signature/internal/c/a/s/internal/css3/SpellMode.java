/*
 * Converts the keywords none, normal and spell-out to the codes 0 to 2 and back. `tryParse` stores
 * the table index of the input token in `result[0]`, and `toKeyword` turns a code back into its
 * keyword.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class SpellMode extends KeywordConverter {
    /**
     * Table order is the code order, so `"spell-out"` at index 2 is code 2.
     */
    private static final KeywordTable keywords = new KeywordTable("none", "normal", "spell-out");

    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "none";
            case 1:
                return "normal";
            case 2:
                return "spell-out";
        }
        // Codes other than 0 to 2 throw.
        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String value, int[] result) {
        switch (SpellMode.keywords.indexOf(StringHelper.getToken(value))) {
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
        // Unmatched tokens end here, named `"token"`.
        throw new ArgumentException("token");
    }
}
