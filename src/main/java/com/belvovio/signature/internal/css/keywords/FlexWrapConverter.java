/*
 * Maps the three flex-wrap keywords to FlexWrap constants and back. format reads getValue() and
 * returns 0 "nowrap", 1 "wrap" or 2 "wrap-reverse"; parse normalizes the text, finds its index in
 * the static table and writes the constant into value[0].
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.vendor.html.engine.core.exceptions.ArgumentException2;
import com.belvovio.signature.internal.vendor.html.engine.core.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.vendor.html.engine.core.cssenum.FlexWrap;

class FlexWrapConverter extends AbstractHandler {
    private static final KeywordTable keywords = new KeywordTable("nowrap", "wrap", "wrap-reverse");

    public String format(FlexWrap value) {
        switch (value.getValue()) {
            case 0: return "nowrap";
            case 1: return "wrap";
            case 2: return "wrap-reverse";
            default: throw new ArgumentException2("value");
        }
    }

    public boolean parse(String text, FlexWrap[] value) {
        switch (keywords.indexOf(StringUtils.normalize(text))) {
        case 0:
            value[0] = FlexWrap.NOWRAP;
            return true;
        case 1:
            value[0] = FlexWrap.WRAP;
            return true;
        case 2:
            value[0] = FlexWrap.WRAP_REVERSE;
            return true;
        // parse never returns false: any index outside 0 to 2, such as a keyword absent from the
        // table, raises ArgumentException2, so callers must catch it rather than test the result.
        default: throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean parse(String text, EnumValue[] values) {
        return parse(text, (FlexWrap[]) values);
    }

    @Override
    public String format(EnumValue value) {
        return format((FlexWrap) value);
    }
}
