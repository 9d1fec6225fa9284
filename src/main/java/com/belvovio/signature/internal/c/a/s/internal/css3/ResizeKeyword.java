/*
 * Maps resize codes 0 to 3 to none, both, horizontal and vertical and back. Each code equals the
 * keyword's table index, so the two methods invert each other.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Keyword-Converter for resize
 */
public class ResizeKeyword extends KeywordConverter {
    /**
     * The entry order fixes the codes that tryParse returns.
     */
    private static final KeywordTable keywords = new KeywordTable("none", "both", "horizontal", "vertical");
    @Override
    public String toKeyword(int resize) {
        switch (resize) {
            case 0:
                return "none";
            case 1:
                return "both";
            case 2:
                return "horizontal";
            case 3:
                return "vertical";
            default:
                // Codes outside 0 to 3 throw ArgumentException.
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String textValue, int[] outResult) {
        // The token is normalized and its index stored directly; "vertical" at index 3 stores 3.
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
                // Unknown tokens throw instead of returning false.
                throw new ArgumentException("value");
        }
    }
}
