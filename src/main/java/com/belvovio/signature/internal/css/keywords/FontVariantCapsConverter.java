/*
 * Converts the seven font-variant-caps keywords to FontVariantCaps constants and back. format
 * switches on getValue() to choose the keyword, while parse normalizes the text, takes its
 * position in the static table and stores the matching constant in value[0]. The EnumValue
 * overloads cast and delegate.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.vendor.html.engine.core.exceptions.ArgumentException2;
import com.belvovio.signature.internal.vendor.html.engine.core.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.vendor.html.engine.core.cssenum.FontVariantCaps;

class FontVariantCapsConverter extends AbstractHandler {
    /**
     * The table order follows format's cases, so "titling-caps" is 5 both as a table index and as
     * a format case; the two switches and this list must change together.
     */
    private static final KeywordTable keywords = new KeywordTable(
                    "normal",
                    "small-caps",
                    "all-small-caps",
                    "petite-caps",
                    "all-petite-caps",
                    "titling-caps",
                    "unicase"
            );

    public String format(FontVariantCaps value) {
        switch (value.getValue()) {
            case 0: return "normal";
            case 1: return "small-caps";
            case 2: return "all-small-caps";
            case 3: return "petite-caps";
            case 4: return "all-petite-caps";
            case 5: return "titling-caps";
            case 6: return "unicase";
            default: throw new ArgumentException2("value");
        }
    }

    public boolean parse(String text, FontVariantCaps[] value) {
        switch (keywords.indexOf(StringUtils.normalize(text))) {
            case 0: value[0] = FontVariantCaps.NORMAL; return true;
            case 1: value[0] = FontVariantCaps.SMALL_CAPS; return true;
            case 2: value[0] = FontVariantCaps.ALL_SMALL_CAPS; return true;
            case 3: value[0] = FontVariantCaps.PETITE_CAPS; return true;
            case 4: value[0] = FontVariantCaps.ALL_PETITE_CAPS; return true;
            case 5: value[0] = FontVariantCaps.TITLING_CAPS; return true;
            case 6: value[0] = FontVariantCaps.UNICASE; return true;
            default: throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean parse(String text, EnumValue[] values) {
        // values needs at least one slot and a runtime type of FontVariantCaps[]; an array of any
        // other element type fails this cast with ClassCastException.
        return parse(text, (FontVariantCaps[]) values);
    }

    @Override
    public String format(EnumValue value) {
        return format((FontVariantCaps) value);
    }
}
