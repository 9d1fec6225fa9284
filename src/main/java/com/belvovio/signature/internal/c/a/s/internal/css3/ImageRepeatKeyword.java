/*
 * Converts image repeat codes 0 to 3 to stretch, repeat, round and space, and parses them back.
 * Each code is the keyword's table index, so toKeyword and tryParse invert each other.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class ImageRepeatKeyword extends KeywordConverter {
    /**
     * The index order here is the code numbering used by both methods.
     */
    private static final KeywordTable keywords = new KeywordTable("stretch", "repeat", "round", "space");
    @Override
    public String toKeyword(int repeat) {
        switch (repeat) {
            case 0:
                return "stretch";
            case 1:
                return "repeat";
            case 2:
                return "round";
            case 3:
                return "space";
            default:
                // Codes outside 0 to 3 raise ArgumentException.
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String textValue, int[] outResult) {
        // The token is normalized first; "round" is index 2 and stores 2 in outResult[0].
        switch (keywords.indexOf(StringHelper.normalize(textValue))) {
            case 0:
                outResult[0] = 0;
                return true;
            case 1:
                outResult[0] = 1;
                return true;
            case 2:
                outResult[0] = 2;
                return true;
            case 3:
                outResult[0] = 3;
                return true;
            default:
                // Unlisted tokens throw instead of returning false.
                throw new ArgumentException("value");
        }
    }
}
