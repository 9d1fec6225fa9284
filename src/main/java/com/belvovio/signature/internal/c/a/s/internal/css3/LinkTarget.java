/*
 * Converts the five link target keywords current, root, parent, new and modal to the codes 0 to 4
 * and back. The lookup table, toKeyword and tryParse keep the same order, so each keyword
 * round-trips.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

public class LinkTarget extends KeywordConverter {
    /**
     * The order here defines the parse codes and must stay aligned with the cases in toKeyword.
     */
    private static final KeywordTable tokens = new KeywordTable("current", "root", "parent", "new", "modal");

    /**
     * Codes 0 to 4 name a keyword; 5 or a negative code throws ArgumentException.
     */
    @Override
    public String toKeyword(int value) {
        switch (value) {
            case 0:
                return "current";
            case 1:
                return "root";
            case 2:
                return "parent";
            case 3:
                return "new";
            case 4:
                return "modal";
            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * Matching ignores case: "Modal" lowers to modal at position 4 and writes 4 into value[0]. The
     * method returns true or throws, and never reports failure through its return value.
     */
    @Override
    public boolean tryParse(String token, int[] value) {
        switch (tokens.indexOf(StringHelper.toLowerInvariant(token))) {
            case 0:
                value[0] = 0;
                return true;
            case 1:
                value[0] = 1;
                return true;
            case 2:
                value[0] = 2;
                return true;
            case 3:
                value[0] = 3;
                return true;
            case 4:
                value[0] = 4;
                return true;
            default:
                throw new ArgumentException("value");
        }
    }
}
