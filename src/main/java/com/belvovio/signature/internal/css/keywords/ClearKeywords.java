/*
 * Converts between CSS clear keywords and ClearValue constants, through the same cast-and-delegate
 * pair that every handler in this package exposes. Parsing uses the position of the normalized
 * token in an alphabetically ordered table. Formatting switches on getValue(), which follows its
 * own order.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.cssenum.ClearValue;
import com.belvovio.signature.internal.shared.library.html.engine.enums.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.shared.library.html.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

class ClearKeywords extends AbstractHandler {
    // parseKeyword switches on the index of the token in this table
    private static final KeywordTable keywords = new KeywordTable(
            "both",
            "left",
            "none",
            "right");

    /**
     * getValue() order is left, right, both, none (0 to 3), while the table is alphabetical. For
     * example, 2 formats as "both" even though "both" is table position 0.
     */
    public String toKeyword(ClearValue value) {
        switch (value.getValue()) {
        case 0:
            return "left";
        case 1:
            return "right";
        case 2:
            return "both";
        case 3:
            return "none";
        default:
            throw new ArgumentException2("value");
        }
    }

    /**
     * Positions 0 to 3 are both, left, none, right, and each maps to its constant in result[0].
     * For example, "right" is at position 3 and stores RIGHT. Any other token throws instead of
     * returning false.
     */
    public boolean parseKeyword(String value, ClearValue[] result) {
        switch (keywords.indexOf(StringUtils.normalize(value))) {
        case 0: {
                result[0] = ClearValue.BOTH;
                return true;
            }
        case 1: {
                result[0] = ClearValue.LEFT;
                return true;
            }
        case 2: {
                result[0] = ClearValue.NONE;
                return true;
            }
        case 3: {
                result[0] = ClearValue.RIGHT;
                return true;
            }
        default:
            throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean parseValue(String value, EnumValue[] result) {
        // The runtime array type must be ClearValue[], or the cast throws ClassCastException.
        return parseKeyword(value, (ClearValue[]) result);
    }

    @Override
    public String formatValue(EnumValue value) {
        return toKeyword((ClearValue) value);
    }
}
