/*
 * Converts pseudo-selector codes 1 to 16 to names such as first-line, before, hover or marker, and
 * parses names back. The table order differs from the code order in two places. Before and after
 * are swapped, and marker is last in the table but has code 5, which shifts first through
 * selection to codes 6 to 16. Unlike the other tryParse methods in these converters, an unknown
 * name returns false instead of throwing.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.util.DefaultValues;
import com.belvovio.signature.internal.util2.KeywordTable;

public class PseudoSelectorKeyword extends KeywordConverter {
    /**
     * Index i holds the name. First-line and first-letter have code i + 1. Before is index 2 but
     * code 4, and after is index 3 with code 3. First through selection have code i + 2, and
     * marker at index 15 has code 5.
     */
    private static final KeywordTable keywords = 
            new KeywordTable("first-line", "first-letter", "before", "after", "first", "left", "right", "link", "visited", "focus", "active", "hover", "target", "default", "selection", "marker");
    
    @Override
    public String toKeyword(int style) {
        // No case handles 0, so code 0 throws like any other value outside 1 to 16.
        switch (style) {
            case 1:
                return "first-line";
            case 2:
                return "first-letter";
            case 3:
                return "after";
            case 4:
                return "before";
            // Code 5 is marker, which sits last in the table.
            case 5:
                return "marker";
            case 6:
                return "first";
            case 7:
                return "left";
            case 8:
                return "right";
            case 9:
                return "link";
            case 10:
                return "visited";
            case 11:
                return "focus";
            case 12:
                return "active";
            case 13:
                return "hover";
            case 14:
                return "target";
            case 15:
                return "default";
            case 16:
                return "selection";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String token, int[] outResult) {
        // the token is looked up as given, without normalization
        switch (keywords.indexOf(token)) {
            case 0:
                outResult[0] = 1;
                return true;
            case 1:
                outResult[0] = 2;
                return true;
            case 2:
                // "before" is index 2 but code 4, and "after" at index 3 is code 3, matching
                // toKeyword's cases.
                outResult[0] = 4;
                return true;
            case 3:
                outResult[0] = 3;
                return true;
            case 4:
                // From "first" at index 4 to "selection" at index 14 the code is the index plus 2;
                // "hover" at index 11 stores 13.
                outResult[0] = 6;
                return true;
            case 5:
                outResult[0] = 7;
                return true;
            case 6:
                outResult[0] = 8;
                return true;
            case 7:
                outResult[0] = 9;
                return true;
            case 8:
                outResult[0] = 10;
                return true;
            case 9:
                outResult[0] = 11;
                return true;
            case 10:
                outResult[0] = 12;
                return true;
            case 11:
                outResult[0] = 13;
                return true;
            case 12:
                outResult[0] = 14;
                return true;
            case 13:
                outResult[0] = 15;
                return true;
            case 14:
                outResult[0] = 16;
                return true;
            case 15:
                // "marker" at index 15 wraps back to code 5.
                outResult[0] = 5;
                return true;
            default: {
                // Unknown names store the value DefaultValues.defaultOf gives for int, unboxed
                // from Integer, and report failure with false. Callers must check the return value
                // before using outResult[0].
                outResult[0] = (Integer) DefaultValues.defaultOf(int.class);
                return false;
            }
            
        }
    }
}
