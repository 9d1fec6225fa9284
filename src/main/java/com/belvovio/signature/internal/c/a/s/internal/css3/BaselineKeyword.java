/*
 * Converts baseline codes 0 to 5 to and from before-edge, text-before-edge, central, middle,
 * hanging and mathematical, with each code equal to its keyword's table position.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class BaselineKeyword extends KeywordConverter {
    /**
     * Central comes before middle here, so central is index 2 and middle is index 3, and toKeyword
     * must keep that pairing.
     */
    private static final KeywordTable keywords = new KeywordTable("before-edge", "text-before-edge", "central", "middle", "hanging", "mathematical");
    @Override
    public String toKeyword(int baseline) {
        switch (baseline) {
            case 0:
                return "before-edge";
            case 1:
                return "text-before-edge";
            // The cases appear with 3 before 2, but the values match the table: 3 gives "middle"
            // and 2 gives "central".
            case 3:
                return "middle";
            case 2:
                return "central";
            case 4:
                return "hanging";
            case 5:
                return "mathematical";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String textValue, int[] outResult) {
        // The normalized token's index becomes the code unchanged; "middle" is index 3 and stores
        // 3.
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
            case 4:
                outResult[0] = 4;
                return true;
            case 5:
                outResult[0] = 5;
                return true;
            default:
                // Unlisted tokens throw ArgumentException instead of returning false.
                throw new ArgumentException("value");
        }
    }
}
