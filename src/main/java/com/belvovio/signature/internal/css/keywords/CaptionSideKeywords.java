/*
 * Converts between CSS caption-side keywords and CaptionSideValue constants. parseValue and
 * formatValue cast and delegate to parseKeyword and toKeyword. Parsing switches on the position of
 * the normalized token in the keyword table. Formatting switches on getValue(), which uses a
 * different ordering.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.cssenum.CaptionSideValue;
import com.belvovio.signature.internal.shared.library.html.engine.enums.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.shared.library.html.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

class CaptionSideKeywords extends AbstractHandler {
    // parseKeyword switches on the index of the token in this table
    private static final KeywordTable keywords = new KeywordTable(
            "bottom",
            "top");

    /**
     * getValue() 0 formats as "top" and 1 as "bottom", the reverse of the table positions. Code
     * that reuses one numbering in place of the other swaps the two sides.
     */
    public String toKeyword(CaptionSideValue value) {
        switch (value.getValue()) {
        case 0:
            return "top";
        case 1:
            return "bottom";
        default:
            throw new ArgumentException2("value");
        }
    }

    /**
     * Table position 0 is "bottom" and 1 is "top", so "top" stores TOP. Unknown text throws
     * ArgumentException2, so true is the only value returned.
     */
    public boolean parseKeyword(String value, CaptionSideValue[] result) {
        switch (keywords.indexOf(StringUtils.normalize(value))) {
        case 0: {
                result[0] = CaptionSideValue.BOTTOM;
                return true;
            }
        case 1: {
                result[0] = CaptionSideValue.TOP;
                return true;
            }
        default:
            throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean parseValue(String value, EnumValue[] result) {
        // Needs a CaptionSideValue[] at runtime with at least one slot; other array types throw
        // ClassCastException.
        return parseKeyword(value, (CaptionSideValue[]) result);
    }

    @Override
    public String formatValue(EnumValue value) {
        return toKeyword((CaptionSideValue) value);
    }
}
