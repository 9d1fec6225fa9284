/*
 * Converts the word break keywords normal and break-word to the codes 0 and 1 and back. `tryParse`
 * stores the keyword table index of the input token, which is the code `toKeyword` accepts.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class WordBreak extends KeywordConverter {
    /**
     * Index 0 is `"normal"` and index 1 is `"break-word"`.
     */
    private static final KeywordTable keywords = new KeywordTable("normal", "break-word");

    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "normal";
            case 1:
                return "break-word";
        }
        // Any value other than 0 or 1 throws.
        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String value, int[] result) {
        switch (WordBreak.keywords.indexOf(StringHelper.getToken(value))) {
            case 0:
                result[0] = 0;
                return true;
            case 1:
                result[0] = 1;
                return true;
        }
        // Unmatched tokens throw rather than returning false.
        throw new ArgumentException("value");
    }
}
