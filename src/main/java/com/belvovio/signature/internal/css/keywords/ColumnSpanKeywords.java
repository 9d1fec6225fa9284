/*
 * Converts between CSS column-span keywords and ColumnSpanValue constants. Parsing uses the
 * normalized token's table position and formatting uses getValue(). Both follow the same order,
 * with 0 for "none" and 1 for "all".
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.cssenum.ColumnSpanValue;
import com.belvovio.signature.internal.shared.library.html.engine.enums.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.shared.library.html.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

class ColumnSpanKeywords extends AbstractHandler {
    // parseKeyword switches on the index of the token in this table
    private static final KeywordTable keywords = new KeywordTable(
            "none",
            "all");

    /**
     * Numbers other than 0 and 1 throw ArgumentException2 naming "value".
     */
    public String toKeyword(ColumnSpanValue value) {
        switch (value.getValue()) {
        case 0:
            return "none";
        case 1:
            return "all";
        default:
            throw new ArgumentException2("value");
        }
    }

    /**
     * For example, "all" is at position 1 and stores ALL in result[0]. A miss throws, so the
     * returned boolean is always true.
     */
    public boolean parseKeyword(String token, ColumnSpanValue[] result) {
        switch (keywords.indexOf(StringUtils.normalize(token))) {
        case 0: {
                result[0] = ColumnSpanValue.NONE;
                return true;
            }
        case 1: {
                result[0] = ColumnSpanValue.ALL;
                return true;
            }
        default:
            throw new ArgumentException2("token");
        }
    }

    @Override
    public boolean parseValue(String token, EnumValue[] result) {
        // The cast demands a ColumnSpanValue[] at runtime; an EnumValue[] throws
        // ClassCastException.
        return parseKeyword(token, (ColumnSpanValue[]) result);
    }

    @Override
    public String formatValue(EnumValue value) {
        return toKeyword((ColumnSpanValue) value);
    }
}
