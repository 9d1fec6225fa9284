/*
 * Converts the eight keywords listed in the table below to FontVariantAlternates constants and
 * back. format switches on getValue() and returns the keyword for that number. parse normalizes
 * the text, finds its table index and writes the constant at that position into value[0]. The
 * EnumValue overloads cast their argument to the concrete type and forward, so a caller holding
 * the generic handler type reaches these methods.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.vendor.html.engine.core.exceptions.ArgumentException2;
import com.belvovio.signature.internal.vendor.html.engine.core.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.vendor.html.engine.core.cssenum.FontVariantAlternates;

class FontVariantAlternatesConverter extends AbstractHandler {
    /**
     * Listed in the same order as format's cases, so index n here and case n in format name one
     * keyword; "swash", for example, is 5 in both.
     */
    private static final KeywordTable keywords = new KeywordTable(
                    "normal",
                    "stylistic",
                    "historical-forms",
                    "styleset",
                    "character-variant",
                    "swash",
                    "ornaments",
                    "annotation"
            );

    public String format(FontVariantAlternates value) {
        switch (value.getValue()) {
            case 0: return "normal";
            case 1: return "stylistic";
            case 2: return "historical-forms";
            case 3: return "styleset";
            case 4: return "character-variant";
            case 5: return "swash";
            case 6: return "ornaments";
            case 7: return "annotation";
            default: throw new ArgumentException2("value");
        }
    }

    public boolean parse(String text, FontVariantAlternates[] value) {
        switch (keywords.indexOf(StringUtils.normalize(text))) {
            case 0: value[0] = FontVariantAlternates.NORMAL; return true;
            case 1: value[0] = FontVariantAlternates.STYLISTIC; return true;
            case 2: value[0] = FontVariantAlternates.HISTORICAL_FORMS; return true;
            case 3: value[0] = FontVariantAlternates.STYLESET; return true;
            case 4: value[0] = FontVariantAlternates.CHARACTER_VARIANT; return true;
            case 5: value[0] = FontVariantAlternates.SWASH; return true;
            case 6: value[0] = FontVariantAlternates.ORNAMENTS; return true;
            case 7: value[0] = FontVariantAlternates.ANNOTATION; return true;
            // A keyword outside the table never yields false; it lands here and raises
            // ArgumentException2, so callers relying on the boolean result must also handle the
            // exception.
            default: throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean parse(String text, EnumValue[] values) {
        return parse(text, (FontVariantAlternates[]) values);
    }

    @Override
    public String format(EnumValue value) {
        return format((FontVariantAlternates) value);
    }
}
