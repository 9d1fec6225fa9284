/*
 * Maps the target context keywords window, tab and none to the codes 0 to 2 and back. The keyword
 * table and the `toKeyword` switch keep the same order, so `toKeyword(1)` gives `"tab"`, and
 * parsing `"tab"` gives 1.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class TargetContext extends KeywordConverter {
    /**
     * A keyword's index in this table is its code.
     */
    private static final KeywordTable keywords = new KeywordTable("window", "tab", "none");

    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "window";
            case 1:
                return "tab";
            case 2:
                return "none";
        }
        // Only 0 to 2 are valid codes.
        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String value, int[] result) {
        switch (TargetContext.keywords.indexOf(StringHelper.getToken(value))) {
            case 0:
                result[0] = 0;
                return true;
            case 1:
                result[0] = 1;
                return true;
            case 2:
                result[0] = 2;
                return true;
        }
        // Unknown tokens throw, so `tryParse` never returns false.
        throw new ArgumentException("value");
    }
}
