/*
 * Converts quality codes 0 to 4 to x-low, low, medium, high and x-high and back, with each code
 * equal to its table position, so later entries have larger codes.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class QualityLevelKeyword extends KeywordConverter {
    /**
     * The entry order defines the codes, from x-low 0 through x-high 4.
     */
    private static final KeywordTable keywords = new KeywordTable("x-low", "low", "medium", "high", "x-high");
    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "x-low";
            case 1:
                return "low";
            case 2:
                return "medium";
            case 3:
                return "high";
            case 4:
                return "x-high";
            default:
                // Codes outside 0 to 4 raise ArgumentException.
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String token, int[] outResult) {
        // The normalized token's index is stored unchanged; "high" at index 3 stores 3, which
        // toKeyword(3) turns back into "high".
        switch (keywords.indexOf(StringHelper.normalize(token))) {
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
            case 4:
                outResult[0] = 4;
                return true;
            default:
                // Unknown tokens throw with the message "token", so this method never returns
                // false.
                throw new ArgumentException("token");
        }
    }
}
