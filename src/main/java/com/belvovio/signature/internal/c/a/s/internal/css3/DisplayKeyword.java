/*
 * Converts display codes 0 to 23 to display keywords and back. For codes 0 to 20 the code equals
 * the keyword's table index, but the last three differ. The table lists grid, inline-grid, none,
 * while the codes are none 21, grid 22 and inline-grid 23. So tryParse remaps those three indices,
 * and toKeyword maps the codes directly. Changing either the table or the numbering means updating
 * both methods together.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class DisplayKeyword extends KeywordConverter {
    /**
     * Positions 21 to 23 hold grid, inline-grid and none, which are not their codes; tryParse
     * remaps them.
     */
    private static final KeywordTable keywords = new KeywordTable("inline", "block", "list-item", "inline-block", "run-in", "compact", "table", "inline-table", "table-row-group", "table-header-group", "table-footer-group", "table-row", "table-column-group", "table-column", "table-cell", "table-caption", "ruby", "ruby-base", "ruby-text", "ruby-base-group", "ruby-text-group", "grid", "inline-grid", "none");
    @Override
    public String toKeyword(int display) {
        // The cases are grouped out of numeric order, but each code from 0 to 23 appears exactly
        // once.
        switch (display) {
            case 0: return "inline";
            case 1: return "block";
            case 2: return "list-item";
            case 3: return "inline-block";
            case 4: return "run-in";
            // Code 21 is none, even though none is the last entry in the table.
            case 21: return "none";
            case 5: return "compact";
            case 6: return "table";
            case 11: return "table-row";
            case 13: return "table-column";
            case 14: return "table-cell";
            case 15: return "table-caption";
            case 16: return "ruby";
            case 17: return "ruby-base";
            case 18: return "ruby-text";
            case 19: return "ruby-base-group";
            case 20: return "ruby-text-group";
            case 7: return "inline-table";
            case 8: return "table-row-group";
            case 9: return "table-header-group";
            case 10: return "table-footer-group";
            case 12: return "table-column-group";
            case 22: return "grid";
            case 23: return "inline-grid";
            default:
                // Codes below 0 or above 23 raise ArgumentException.
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String textValue, int[] outResult) {
        // The token is normalized before lookup, and its index selects the code.
        switch (keywords.indexOf(StringHelper.normalize(textValue))) {
            case 0: outResult[0] = 0; return true;
            case 1: outResult[0] = 1; return true;
            case 2: outResult[0] = 2; return true;
            case 3: outResult[0] = 3; return true;
            case 4: outResult[0] = 4; return true;
            case 5: outResult[0] = 5; return true;
            case 6: outResult[0] = 6; return true;
            case 7: outResult[0] = 7; return true;
            case 8: outResult[0] = 8; return true;
            case 9: outResult[0] = 9; return true;
            case 10: outResult[0] = 10; return true;
            case 11: outResult[0] = 11; return true;
            case 12: outResult[0] = 12; return true;
            case 13: outResult[0] = 13; return true;
            case 14: outResult[0] = 14; return true;
            case 15: outResult[0] = 15; return true;
            case 16: outResult[0] = 16; return true;
            case 17: outResult[0] = 17; return true;
            case 18: outResult[0] = 18; return true;
            case 19: outResult[0] = 19; return true;
            case 20: outResult[0] = 20; return true;
            // Index 21 is "grid" and is stored as code 22, index 22 "inline-grid" becomes 23, and
            // index 23 "none" becomes 21, so toKeyword(21) gives "none" again.
            case 21: outResult[0] = 22; return true;
            case 22: outResult[0] = 23; return true;
            case 23: outResult[0] = 21; return true;
            default:
                // Unknown tokens throw with the message "token" rather than returning false.
                throw new ArgumentException("token");
        }
    }
}
