/*
 * Converts the float side keywords left, right, both and none to the codes 0 to 3 and back. The
 * keyword table is alphabetical, while the codes follow `toKeyword`.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class FloatSide2 extends KeywordConverter {
    /**
     * Indices here are both 0, left 1, none 2 and right 3, which differ from the codes.
     */
    private static final KeywordTable keywords = new KeywordTable("both", "left", "none", "right");

    @Override
    public String toKeyword(int value) {
        // The codes are 0 left, 1 right, 2 both and 3 none; anything else throws.
        switch (value) {
            case 0:
                return "left";
            case 1:
                return "right";
            case 2:
                return "both";
            case 3:
                return "none";
        }
        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String value, int[] result) {
        // the keyword table is not in value order, so indices are mapped to values
        switch (FloatSide2.keywords.indexOf(StringHelper.getToken(value))) {
            // Example: `"both"` is found at index 0 and stored as code 2, and `toKeyword(2)` gives
            // `"both"` back.
            case 0:
                result[0] = 2;
                return true;
            case 1:
                result[0] = 0;
                return true;
            case 2:
                result[0] = 3;
                return true;
            case 3:
                result[0] = 1;
                return true;
        }
        throw new ArgumentException("value");
    }
}
