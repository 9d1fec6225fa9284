/*
 * Converts the flex-direction value between its four CSS keywords and FlexDirection constants.
 * format switches on getValue() to pick a keyword. parse looks up the normalized text in a static
 * keyword table and stores the matching constant in the caller's one-slot array. The EnumValue
 * overloads cast and forward, so the handler can be driven through the AbstractHandler type.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.vendor.html.engine.core.exceptions.ArgumentException2;
import com.belvovio.signature.internal.vendor.html.engine.core.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.vendor.html.engine.core.cssenum.FlexDirection;

class FlexDirectionConverter extends AbstractHandler {
    private static final KeywordTable keywords = new KeywordTable("row", "row-reverse", "column", "column-reverse");

    public String format(FlexDirection value) {
        switch (value.getValue()) {
            case 0: return "row";
            case 1: return "row-reverse";
            case 2: return "column";
            case 3: return "column-reverse";
            default: throw new ArgumentException2("value");
        }
    }

    public boolean parse(String text, FlexDirection[] value) {
        // The text goes through StringUtils.normalize before lookup, and the table position, not
        // the enum's getValue number, selects the case, so "column-reverse" at index 3 yields
        // COLUMN_REVERSE.
        switch (keywords.indexOf(StringUtils.normalize(text))) {
        case 0:
            value[0] = FlexDirection.ROW;
            return true;
        case 1:
            value[0] = FlexDirection.ROW_REVERSE;
            return true;
        case 2:
            value[0] = FlexDirection.COLUMN;
            return true;
        case 3:
            value[0] = FlexDirection.COLUMN_REVERSE;
            return true;
        default: throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean parse(String text, EnumValue[] values) {
        return parse(text, (FlexDirection[]) values);
    }

    @Override
    public String format(EnumValue value) {
        return format((FlexDirection) value);
    }
}
