/*
 * Translates color-adjust codes 0 to 4 into none, objects, spaces, ink and edges, and parses those
 * keywords back. Each code matches its table index, so the two methods round-trip.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class ColorAdjustKeyword extends KeywordConverter {
    /**
     * The order of the entries defines the codes that tryParse produces.
     */
    private static final KeywordTable keywords = new KeywordTable("none", "objects", "spaces", "ink", "edges");
    @Override
    public String toKeyword(int colorAdjust) {
        switch (colorAdjust) {
            case 0:
                return "none";
            case 1:
                return "objects";
            case 2:
                return "spaces";
            case 3:
                return "ink";
            case 4:
                return "edges";
            default:
                // Any code outside 0 to 4 raises ArgumentException.
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String textValue, int[] outResult) {
        // The token is normalized before lookup; "ink" at index 3 yields 3, which toKeyword(3)
        // maps back to "ink".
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
            default:
                // Unknown keywords throw, so this method never returns false.
                throw new ArgumentException("value");
        }
    }
}
