/*
 * Converts seven text alignment keywords to the codes 0 to 6 and back. Auto, left, center and
 * right take 0 to 3, and distribute-letter, distribute-space and line-edge take 4 to 6. `tryParse`
 * finds the input token in the keyword table and writes its index to `result[0]`. `toKeyword` maps
 * a code back to the keyword at the same position.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class TextAlignment2 extends KeywordConverter {
    /**
     * This order is shared with `toKeyword`, so changing it here alone would break round trips.
     */
    private static final KeywordTable keywords = new KeywordTable("auto", "left", "center", "right", "distribute-letter",
            "distribute-space", "line-edge");

    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "auto";
            case 1:
                return "left";
            case 2:
                return "center";
            case 3:
                return "right";
            case 4:
                return "distribute-letter";
            case 5:
                return "distribute-space";
            case 6:
                return "line-edge";
        }
        // Codes outside 0 to 6 throw.
        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String value, int[] result) {
        // For example, `"distribute-space"` sits at index 5, so `result[0]` becomes 5.
        switch (TextAlignment2.keywords.indexOf(StringHelper.getToken(value))) {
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
            case 6:
                result[0] = 6;
                return true;
        }
        // A token not in the table throws, naming `"token"`.
        throw new ArgumentException("token");
    }
}
