/*
 * Converts the float keywords left, none and right to FloatSide constants and back, with format
 * keyed on getValue() and parse keyed on the keyword's position in a static table. The EnumValue
 * overloads cast and forward.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.vendor.html.engine.core.exceptions.ArgumentException2;
import com.belvovio.signature.internal.vendor.html.engine.core.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.vendor.html.engine.core.cssenum.FloatSide;

class FloatConverter2 extends AbstractHandler {
    /**
     * The table order differs from format's numbering: "none" sits at index 1 here, while format
     * returns "none" for getValue() 2, so the two switches must be edited separately when a
     * keyword changes.
     */
    private static final KeywordTable keywords = new KeywordTable("left", "none", "right");

    public String format(FloatSide value) {
        switch (value.getValue()) {
            case 0: return "left";
            case 1: return "right";
            case 2: return "none";
            default: throw new ArgumentException2("value");
        }
    }

    public boolean parse(String text, FloatSide[] value) {
        switch (keywords.indexOf(StringUtils.normalize(text))) {
        case 0:
            value[0] = FloatSide.LEFT;
            return true;
        case 1:
            value[0] = FloatSide.NONE;
            return true;
        case 2:
            value[0] = FloatSide.RIGHT;
            return true;
        default: throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean parse(String text, EnumValue[] values) {
        return parse(text, (FloatSide[]) values);
    }

    @Override
    public String format(EnumValue value) {
        return format((FloatSide) value);
    }
}
