/*
 * Converts transform-style codes 0 and 1 to flat and preserve-3d and back; each code is the
 * keyword's table index.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class TransformStyleKeyword extends KeywordConverter {
    /**
     * The order gives flat code 0 and preserve-3d code 1.
     */
    private static final KeywordTable keywords = new KeywordTable("flat", "preserve-3d");
    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "flat";
            case 1:
                return "preserve-3d";
            default:
                // Any code other than 0 or 1 throws ArgumentException.
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String input, int[] outResult) {
        // The normalized input's index goes straight into outResult[0]; "preserve-3d" stores 1.
        switch (keywords.indexOf(StringHelper.normalize(input))) {
            case 0: outResult[0] = 0; return true;
            case 1: outResult[0] = 1; return true;
            default:
                // Unknown input throws rather than returning false.
                throw new ArgumentException("value");
        }
    }
}
