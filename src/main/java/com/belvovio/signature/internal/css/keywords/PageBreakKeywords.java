/*
 * Converts between CSS page-break keywords and BreakValue constants. parseValue and formatValue
 * cast and delegate. Parsing switches on the position of the normalized token in a nine-entry
 * table. Formatting switches on getValue(). Both use the same order, from "auto" at 0 to
 * "avoid-column" at 8.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.cssenum.BreakValue;
import com.belvovio.signature.internal.shared.library.html.engine.enums.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.shared.library.html.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

class PageBreakKeywords extends AbstractHandler {
    // parseKeyword switches on the index of the token in this table
    private static final KeywordTable keywords = new KeywordTable(
            "auto",
            "always",
            "avoid",
            "left",
            "right",
            "page",
            "column",
            "avoid-page",
            "avoid-column");

    /**
     * For example, getValue() 5 formats as "page". Numbers outside 0 to 8 throw ArgumentException2
     * naming "value".
     */
    public String toKeyword(BreakValue value) {
        switch (value.getValue()) {
        case 0:
            return "auto";
        case 1:
            return "always";
        case 2:
            return "avoid";
        case 3:
            return "left";
        case 4:
            return "right";
        case 5:
            return "page";
        case 6:
            return "column";
        case 7:
            return "avoid-page";
        case 8:
            return "avoid-column";
        default:
            throw new ArgumentException2("value");
        }
    }

    /**
     * Normalizes the token, finds its table position and stores the matching constant in
     * result[0]. For example, "avoid-column" is position 8 and stores AVOID_COLUMN. A token
     * outside the table throws instead of returning false.
     */
    public boolean parseKeyword(String value, BreakValue[] result) {
        switch (keywords.indexOf(StringUtils.normalize(value))) {
        case 0: {
                result[0] = BreakValue.AUTO;
                return true;
            }
        case 1: {
                result[0] = BreakValue.ALWAYS;
                return true;
            }
        case 2: {
                result[0] = BreakValue.AVOID;
                return true;
            }
        case 3: {
                result[0] = BreakValue.LEFT;
                return true;
            }
        case 4: {
                result[0] = BreakValue.RIGHT;
                return true;
            }
        case 5: {
                result[0] = BreakValue.PAGE;
                return true;
            }
        case 6: {
                result[0] = BreakValue.COLUMN;
                return true;
            }
        case 7: {
                result[0] = BreakValue.AVOID_PAGE;
                return true;
            }
        case 8: {
                result[0] = BreakValue.AVOID_COLUMN;
                return true;
            }
        default:
            throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean parseValue(String value, EnumValue[] result) {
        // The runtime array type must be BreakValue[] with at least one slot, or a
        // ClassCastException or an index error follows.
        return parseKeyword(value, (BreakValue[]) result);
    }

    @Override
    public String formatValue(EnumValue value) {
        // Casts to BreakValue first, so other EnumValue kinds fail before toKeyword runs.
        return toKeyword((BreakValue) value);
    }
}
