/*
 * Maps CSS display keywords to integer codes and back, and uses a parsed value to set a node's
 * visibility. applyDisplay reads the "display" property from a style declaration, trims it, and
 * passes it to parseDisplay. parseDisplay lowercases the value, looks it up in the keyword table
 * and turns the table position into a display code. The table lists "inherit" before "none", but
 * the codes swap them: "none" is 15 and "inherit" is 16. This keeps parseDisplay and
 * getDisplayName in agreement with each other, though not with the table order.
 */
package com.belvovio.signature.internal.c.a.i.internal.css;

import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.styles.StyleDeclaration;

public final class CssDisplay {
    /**
     * The position of a keyword here is the lookup index used by parseDisplay. Positions 15
     * ("inherit") and 16 ("none") do not equal the codes they produce.
     */
    private static final StringIndexMap keywords = new StringIndexMap("inline", "block", "list-item",
            "run-in", "compact", "table", "inline-table", "table-row-group", "table-header-group",
            "table-footer-group", "table-row", "table-column-group", "table-column", "table-cell",
            "table-caption", "inherit", "none");

    public static void applyDisplay(Element2 node, StyleDeclaration style) {
        if (style.getProperties().containsKey("display")) {
            // This single-element array serves as the out parameter for parseDisplay.
            int[] display = {0};
            String displayValue = StringFormatter.trim(style.getProperties().get("display").toString());
            if (parseDisplay(displayValue, display)) {
                // Only code 15 ("none") hides the node, and every other recognised keyword makes
                // it visible. An unrecognised value makes parseDisplay return false, so the node's
                // visibility is left as it was.
                node.setVisible(display[0] != 15);
            }
        }
    }

    /**
     * This is the inverse of parseDisplay's codes. The failure code 17, and any other value
     * outside 0 to 16, gives "unknown".
     */
    public static String getDisplayName(int display) {
        switch (display) {
            case 0: return "inline";
            case 1: return "block";
            case 2: return "list-item";
            case 3: return "run-in";
            case 4: return "compact";
            case 5: return "table";
            case 6: return "inline-table";
            case 7: return "table-row-group";
            case 8: return "table-header-group";
            case 9: return "table-footer-group";
            case 10: return "table-row";
            case 11: return "table-column-group";
            case 12: return "table-column";
            case 13: return "table-cell";
            case 14: return "table-caption";
            case 15: return "none";
            case 16: return "inherit";
            default:
                break;
        }
        return "unknown";
    }

    public static boolean parseDisplay(String displayValue, int[] display) {
        // Matching ignores case but does not trim, which is why applyDisplay trims before calling.
        // Any index outside 0 to 16 falls through to the default branch.
        switch (keywords.indexOf(StringFormatter.toLower(displayValue))) {
            case 0:
                display[0] = 0;
                return true;
            case 1:
                display[0] = 1;
                return true;
            case 2:
                display[0] = 2;
                return true;
            case 3:
                display[0] = 3;
                return true;
            case 4:
                display[0] = 4;
                return true;
            case 5:
                display[0] = 5;
                return true;
            case 6:
                display[0] = 6;
                return true;
            case 7:
                display[0] = 7;
                return true;
            case 8:
                display[0] = 8;
                return true;
            case 9:
                display[0] = 9;
                return true;
            case 10:
                display[0] = 10;
                return true;
            case 11:
                display[0] = 11;
                return true;
            case 12:
                display[0] = 12;
                return true;
            case 13:
                display[0] = 13;
                return true;
            case 14:
                display[0] = 14;
                return true;
            // Example: "inherit" is at index 15 in keywords but is stored as code 16, which
            // getDisplayName maps back to "inherit".
            case 15:
                display[0] = 16;
                return true;
            case 16:
                display[0] = 15;
                return true;
            default:
                // Code 17 marks a failed parse, so callers must check the returned boolean before
                // using the code.
                display[0] = 17;
                return false;
        }
    }

    private CssDisplay() {
    }
}
