/*
 * Translates the four compression keywords to the codes 0 to 3 and back. `tryParse` looks up the
 * input token in the keyword table and stores its index. `toKeyword` returns the keyword for a
 * code, so `toKeyword(2)` gives `"use-glyphs"`, and parsing that yields 2 again.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class CompressionMode extends KeywordConverter {
    /**
     * Entries must stay in code order, because `tryParse` stores table indices directly.
     */
    private static final KeywordTable keywords = new KeywordTable("auto", "compress", "use-glyphs", "no-compress");

    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "auto";
            case 1:
                return "compress";
            case 2:
                return "use-glyphs";
            case 3:
                return "no-compress";
        }
        // Codes outside 0 to 3 end here.
        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String value, int[] result) {
        switch (CompressionMode.keywords.indexOf(StringHelper.getToken(value))) {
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
        }
        // Reached when the token matches no entry; no path in this method returns false.
        throw new ArgumentException("value");
    }
}
