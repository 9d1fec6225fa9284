/*
 * Converts eight vertical alignment keywords to the codes 0 to 7 and back. The codes do not follow
 * the table order. `toKeyword` holds the code-to-keyword mapping, and `tryParse` turns the table
 * index of the input token into that same code, so both methods must change together.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class VerticalAlignment2 extends KeywordConverter {
    /**
     * Indices here are baseline 0, middle 1, sub 2, super 3, text-top 4, text-bottom 5, top 6 and
     * bottom 7.
     */
    private static final KeywordTable keywords = new KeywordTable("baseline", "middle", "sub", "super", "text-top",
            "text-bottom", "top", "bottom");

    @Override
    public String toKeyword(int value) {
        // The codes are 0 baseline, 1 sub, 2 super, 3 top, 4 text-top, 5 middle, 6 bottom and 7
        // text-bottom.
        switch (value) {
            case 0:
                return "baseline";
            case 5:
                return "middle";
            case 1:
                return "sub";
            case 2:
                return "super";
            case 4:
                return "text-top";
            case 7:
                return "text-bottom";
            case 3:
                return "top";
            case 6:
                return "bottom";
        }
        // Any code outside 0 to 7 throws.
        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String value, int[] result) {
        // the keyword table is not in value order, so indices are mapped to values
        switch (VerticalAlignment2.keywords.indexOf(StringHelper.getToken(value))) {
            case 0:
                result[0] = 0;
                return true;
            case 1:
                result[0] = 5;
                return true;
            case 2:
                result[0] = 1;
                return true;
            case 3:
                result[0] = 2;
                return true;
            case 4:
                result[0] = 4;
                return true;
            case 5:
                result[0] = 7;
                return true;
            case 6:
                // Example: `"top"` is found at index 6 and stored as 3, and `toKeyword(3)` returns
                // `"top"`.
                result[0] = 3;
                return true;
            case 7:
                result[0] = 6;
                return true;
        }
        throw new ArgumentException("value");
    }
}
