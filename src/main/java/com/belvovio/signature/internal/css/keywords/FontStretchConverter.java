/*
 * Converts the nine font-stretch keywords to FontStretch constants and back. format switches on
 * getValue() from 0 "normal" through 8 "ultra-expanded". parse normalizes the text, takes its
 * index in the static keyword table and stores the constant in value[0], either returning true or
 * throwing ArgumentException2. The EnumValue overloads cast and forward so the generic handler
 * interface reaches these typed methods.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.vendor.html.engine.core.exceptions.ArgumentException2;
import com.belvovio.signature.internal.vendor.html.engine.core.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.vendor.html.engine.core.cssenum.FontStretch;

class FontStretchConverter extends AbstractHandler {
    /**
     * Listed in the same order as format's cases, so parse's case numbers and format's case
     * numbers name the same keywords, "semi-condensed" being 4 in both; a new keyword needs the
     * same slot here and in both switches.
     */
    private static final KeywordTable keywords = new KeywordTable("normal", "ultra-condensed", "extra-condensed", "condensed", "semi-condensed", "semi-expanded", "expanded", "extra-expanded", "ultra-expanded");

    public String format(FontStretch value) {
        switch (value.getValue()) {
            case 0: return "normal";
            case 1: return "ultra-condensed";
            case 2: return "extra-condensed";
            case 3: return "condensed";
            case 4: return "semi-condensed";
            case 5: return "semi-expanded";
            case 6: return "expanded";
            case 7: return "extra-expanded";
            case 8: return "ultra-expanded";
            default: throw new ArgumentException2("value");
        }
    }

    public boolean parse(String text, FontStretch[] value) {
        switch (keywords.indexOf(StringUtils.normalize(text))) {
        case 0:
            value[0] = FontStretch.NORMAL;
            return true;
        case 1:
            value[0] = FontStretch.ULTRA_CONDENSED;
            return true;
        case 2:
            value[0] = FontStretch.EXTRA_CONDENSED;
            return true;
        case 3:
            value[0] = FontStretch.CONDENSED;
            return true;
        case 4:
            value[0] = FontStretch.SEMI_CONDENSED;
            return true;
        case 5:
            value[0] = FontStretch.SEMI_EXPANDED;
            return true;
        case 6:
            value[0] = FontStretch.EXPANDED;
            return true;
        case 7:
            value[0] = FontStretch.EXTRA_EXPANDED;
            return true;
        case 8:
            value[0] = FontStretch.ULTRA_EXPANDED;
            return true;
        default: throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean parse(String text, EnumValue[] values) {
        // values needs at least one element, and the cast throws ClassCastException unless the
        // array's runtime type is FontStretch[].
        return parse(text, (FontStretch[]) values);
    }

    @Override
    public String format(EnumValue value) {
        return format((FontStretch) value);
    }
}
