/*
 * Maps font-variant codes 0 and 1 to normal and small-caps and back; the codes equal the table
 * positions.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class FontVariantKeyword extends KeywordConverter {
    /**
     * The entry order is the code order: normal is 0, then small-caps is 1.
     */
    private static final KeywordTable keywords = new KeywordTable("normal", "small-caps");
    @Override
    public String toKeyword(int variant) {
        switch (variant) {
            case 0:
                return "normal";
            case 1:
                return "small-caps";
            default:
                // Only 0 and 1 are accepted; any other code throws ArgumentException with the
                // message "value".
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String token, int[] outResult) {
        // The normalized token's index is written to outResult[0]; "small-caps" stores 1.
        switch (keywords.indexOf(StringHelper.normalize(token))) {
            case 0:
                outResult[0] = 0;
                return true;
            case 1:
                outResult[0] = 1;
                return true;
            default:
                // Unknown tokens throw with the message "token" rather than returning false.
                throw new ArgumentException("token");
        }
    }
}
