/*
 * Reads a node's display attribute and turns it into a visibility flag on the target path element.
 * applyDisplay trims the raw attribute text and hands it to parseDisplay. parseDisplay lowercases
 * the text, looks it up in a keyword table and writes a numeric code into a one-element array.
 * Only the code for none hides the node.
 */
package com.belvovio.signature.internal.vendor.shared.library.core.styles;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.svg.model.StyledNode;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;

/**
 * Display property.
 */
public final class DisplayStyle {
    private static final KeywordTable DISPLAY_KEYWORDS = new KeywordTable("inline", "block", "list-item", "run-in", "compact", "table", "inline-table", "table-row-group", "table-header-group", "table-footer-group", "table-row", "table-column-group", "table-column", "table-cell", "table-caption", "inherit", "none");

    public static void applyDisplay(PathElement node, StyledNode styledNode) {
        // If there is no display attribute, the element's visibility is left as it was.
        if (styledNode.attributes.containsKey("display")) {
            String token = StringUtils.trim(styledNode.attributes.get("display").toString());
            int[] result = new int[]{0};
            boolean flag = parseDisplay(token, result);
            int displayProperty = result[0];
            // An unrecognised value leaves visibility unchanged. A recognised value always sets
            // it, so block makes a node that was hidden before visible again.
            if (flag) {
                // Example: " None " is trimmed to None, lowercased to none at table index 16, and
                // mapped to code 15, which calls setVisible(false). inherit yields code 16 and
                // leaves the node visible.
                node.setVisible(displayProperty != 15);
            }
        }
    }

    public static boolean parseDisplay(String token, int[] result) {
        switch (DISPLAY_KEYWORDS.indexOf(StringUtils.toLowerCase(token))) {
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
            case 4:
                result[0] = 4;
                return true;
            case 5:
                result[0] = 5;
                return true;
            case 6:
                result[0] = 6;
                return true;
            case 7:
                result[0] = 7;
                return true;
            case 8:
                result[0] = 8;
                return true;
            case 9:
                result[0] = 9;
                return true;
            case 10:
                result[0] = 10;
                return true;
            case 11:
                result[0] = 11;
                return true;
            case 12:
                result[0] = 12;
                return true;
            case 13:
                result[0] = 13;
                return true;
            case 14:
                result[0] = 14;
                return true;
            // Indexes 15 and 16 are swapped here: inherit becomes code 16 and none becomes code
            // 15, the value that applyDisplay tests.
            case 15:
                result[0] = 16;
                return true;
            case 16:
                result[0] = 15;
                return true;
            // Returns false and leaves result untouched, so the caller's initial value survives.
            default:
                return false;
        }
    }
}
