/*
 * Maps six volume keywords, silent, x-soft, soft, medium, loud and x-loud, onto the codes 0 to 5
 * in that order, and back. `tryParse` stores the keyword table index of the input token in
 * `result[0]`, and `toKeyword` reverses it with a switch in the same order.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class VolumeLevel extends KeywordConverter {
    /**
     * Codes follow this order, so `"medium"` is 3 and `"x-loud"` is 5.
     */
    private static final KeywordTable keywords = new KeywordTable("silent", "x-soft", "soft", "medium", "loud",
            "x-loud");

    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "silent";
            case 1:
                return "x-soft";
            case 2:
                return "soft";
            case 3:
                return "medium";
            case 4:
                return "loud";
            case 5:
                return "x-loud";
        }
        // Codes outside 0 to 5 throw.
        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String value, int[] result) {
        // `result` needs at least one element; it is written only on a match.
        switch (VolumeLevel.keywords.indexOf(StringHelper.getToken(value))) {
            case 0:
                result[0] = 0;
                return true;
            case 1:
                result[0] = 1;
                return true;
            case 2:
                result[0] = 2;
                return true;
            case 3:
                result[0] = 3;
                return true;
            case 4:
                result[0] = 4;
                return true;
            case 5:
                result[0] = 5;
                return true;
        }
        // Unknown tokens throw here instead of returning false.
        throw new ArgumentException("value");
    }
}
