/*
 * Converts the six content alignment keywords, from `"flex-start"` to `"stretch"`, to the codes 0
 * to 5 and back. Parsing takes the token from the input string, finds its index in the keyword
 * table and writes that index to `result[0]`. Formatting is the reverse switch, so the two
 * directions agree only while the table order and the `toKeyword` cases match.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class ContentAlignment extends KeywordConverter {
    /**
     * Index order is the code order: `"space-between"` sits at index 3 and is code 3.
     */
    private static final KeywordTable keywords = new KeywordTable("flex-start", "flex-end", "center", "space-between",
            "space-around", "stretch");

    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "flex-start";
            case 1:
                return "flex-end";
            case 2:
                return "center";
            case 3:
                return "space-between";
            case 4:
                return "space-around";
            case 5:
                return "stretch";
        }
        // Any code outside 0 to 5 raises `ArgumentException`.
        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String value, int[] result) {
        // A match writes `result[0]` and returns true; there is no false return.
        switch (ContentAlignment.keywords.indexOf(StringHelper.getToken(value))) {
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
        // Tokens not in the table land here.
        throw new ArgumentException("value");
    }
}
