/*
 * Converts the two keywords normal and small-caps to FontVariantSmallCaps constants and back.
 * format maps getValue() 0 and 1 to them, and parse maps table index 0 and 1 to NORMAL and
 * SMALL_CAPS in value[0].
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.vendor.html.engine.core.exceptions.ArgumentException2;
import com.belvovio.signature.internal.vendor.html.engine.core.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.vendor.html.engine.core.cssenum.FontVariantSmallCaps;

class FontVariantSmallCapsConverter extends AbstractHandler {
    private static final KeywordTable keywords = new KeywordTable(
                    "normal",
                    "small-caps"
            );

    public String format(FontVariantSmallCaps value) {
        switch (value.getValue()) {
            case 0: return "normal";
            case 1: return "small-caps";
            default: throw new ArgumentException2("value");
        }
    }

    public boolean parse(String text, FontVariantSmallCaps[] value) {
        switch (keywords.indexOf(StringUtils.normalize(text))) {
        case 0:
            value[0] = FontVariantSmallCaps.NORMAL;
            return true;
        case 1:
            value[0] = FontVariantSmallCaps.SMALL_CAPS;
            return true;
        // Unlike format, this throw names "token" as the argument, so the errors for a bad keyword
        // and a bad constant carry different names.
        default: throw new ArgumentException2("token");
        }
    }

    @Override
    public boolean parse(String text, EnumValue[] values) {
        // The array must be a FontVariantSmallCaps[] with at least one element.
        return parse(text, (FontVariantSmallCaps[]) values);
    }

    @Override
    public String format(EnumValue value) {
        return format((FontVariantSmallCaps) value);
    }
}
