/*
 * Converts between CSS direction keywords and DirectionValue constants. parseValue and formatValue
 * cast and delegate. The table and getValue() agree: 0 is "ltr" and 1 is "rtl".
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.cssenum.DirectionValue;
import com.belvovio.signature.internal.shared.library.html.engine.enums.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.shared.library.html.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

class DirectionKeywords extends AbstractHandler {
    // parseKeyword switches on the index of the token in this table
    private static final KeywordTable keywords = new KeywordTable(
            "ltr",
            "rtl");

    /**
     * Any getValue() other than 0 or 1 throws ArgumentException2.
     */
    public String toKeyword(DirectionValue value) {
        switch (value.getValue()) {
        case 0:
            return "ltr";
        case 1:
            return "rtl";
        default:
            throw new ArgumentException2("value");
        }
    }

    /**
     * For example, "rtl" is at position 1 and stores RTL in result[0]. An unknown token throws
     * rather than returning false.
     */
    public boolean parseKeyword(String value, DirectionValue[] result) {
        switch (keywords.indexOf(StringUtils.normalize(value))) {
        case 0: {
                result[0] = DirectionValue.LTR;
                return true;
            }
        case 1: {
                result[0] = DirectionValue.RTL;
                return true;
            }
        default:
            throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean parseValue(String value, EnumValue[] result) {
        // Works only with a DirectionValue[] at runtime that has at least one element.
        return parseKeyword(value, (DirectionValue[]) result);
    }

    @Override
    public String formatValue(EnumValue value) {
        return toKeyword((DirectionValue) value);
    }
}
