/*
 * Converts the scan keywords to the codes progressive 0 and interlace 1. The table lists interlace
 * first, so tryParse swaps the two positions.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ScanType extends KeywordConverter {
    private static final KeywordTable tokens = new KeywordTable("interlace", "progressive");

    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "progressive";
            case 1:
                return "interlace";
            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * Example: "Interlace" lowers to position 0 and stores 1, and toKeyword(1) returns interlace.
     * Any other token throws ArgumentException.
     */
    @Override
    public boolean tryParse(String token, int[] value) {
        switch (tokens.indexOf(StringHelper.toLowerInvariant(token))) {
            case 0:
                value[0] = 1;
                return true;
            case 1:
                value[0] = 0;
                return true;
            default:
                throw new ArgumentException("value");
        }
    }
}
