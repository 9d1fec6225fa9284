/*
 * Converts relative size codes to keywords, with larger 0 and smaller 1, and parses them back. The
 * table lists smaller first, so tryParse swaps the two indices to reach toKeyword's codes.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class RelativeSizeKeyword extends KeywordConverter {
    /**
     * Smaller is index 0 but code 1; larger is index 1 but code 0.
     */
    private static final KeywordTable keywords = new KeywordTable("smaller", "larger");
    @Override
    public String toKeyword(int factors) {
        switch (factors) {
            case 1:
                return "smaller";
            case 0:
                return "larger";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String token, int[] outResult) {
        // After normalization, "smaller" stores 1 and "larger" stores 0.
        switch (keywords.indexOf(StringHelper.normalize(token))) {
            case 0:
                outResult[0] = 1;
                return true;
            case 1:
                outResult[0] = 0;
                return true;
            default:
                // Other tokens throw ArgumentException with the message "token".
                throw new ArgumentException("token");
        }
    }
}
