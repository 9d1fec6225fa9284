/*
 * Converts the font-style keywords italic, normal and oblique to FontStyle constants and back;
 * format keys on getValue() and parse on the keyword's index in a static table.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.vendor.html.engine.core.exceptions.ArgumentException2;
import com.belvovio.signature.internal.vendor.html.engine.core.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.vendor.html.engine.core.cssenum.FontStyle;

class FontStyleConverter extends AbstractHandler {
    /**
     * Table index and format numbering differ: "italic" is index 0 here, yet format returns
     * "italic" for getValue() 1 and "normal" for 0, so a change to either ordering needs the
     * matching switch updated by hand.
     */
    private static final KeywordTable keywords = new KeywordTable("italic", "normal", "oblique");

    public String format(FontStyle value) {
        switch (value.getValue()) {
            case 0: return "normal";
            case 1: return "italic";
            case 2: return "oblique";
            default: throw new ArgumentException2("value");
        }
    }

    public boolean parse(String text, FontStyle[] value) {
        switch (keywords.indexOf(StringUtils.normalize(text))) {
        case 0:
            value[0] = FontStyle.ITALIC;
            return true;
        case 1:
            value[0] = FontStyle.NORMAL;
            return true;
        case 2:
            value[0] = FontStyle.OBLIQUE;
            return true;
        default: throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean parse(String text, EnumValue[] values) {
        return parse(text, (FontStyle[]) values);
    }

    @Override
    public String format(EnumValue value) {
        return format((FontStyle) value);
    }
}
