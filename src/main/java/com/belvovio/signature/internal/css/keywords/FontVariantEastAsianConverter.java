/*
 * Converts the ten font-variant-east-asian keywords to FontVariantEastAsian constants and back.
 * format switches on getValue() to return a keyword. parse passes the text through
 * StringUtils.normalize, looks up its index in the static table and writes the constant for that
 * index into value[0], returning true. Text not found in the table raises ArgumentException2
 * instead of returning false. The EnumValue overloads cast and forward so the generic handler
 * interface reaches the typed methods.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.vendor.html.engine.core.exceptions.ArgumentException2;
import com.belvovio.signature.internal.vendor.html.engine.core.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.vendor.html.engine.core.cssenum.FontVariantEastAsian;

class FontVariantEastAsianConverter extends AbstractHandler {
    /**
     * Order matches format's cases, so index and case number name the same keyword: "jis90" is 3
     * in both and "ruby" is 9; inserting a keyword shifts every later index and needs both
     * switches renumbered.
     */
    private static final KeywordTable keywords = new KeywordTable(
                    "normal",
                    "jis78",
                    "jis83",
                    "jis90",
                    "jis04",
                    "simplified",
                    "traditional",
                    "full-width",
                    "proportional-width",
                    "ruby"
            );

    public String format(FontVariantEastAsian value) {
        switch (value.getValue()) {
            case 0: return "normal";
            case 1: return "jis78";
            case 2: return "jis83";
            case 3: return "jis90";
            case 4: return "jis04";
            case 5: return "simplified";
            case 6: return "traditional";
            case 7: return "full-width";
            case 8: return "proportional-width";
            case 9: return "ruby";
            default: throw new ArgumentException2("value");
        }
    }

    public boolean parse(String text, FontVariantEastAsian[] value) {
        switch (keywords.indexOf(StringUtils.normalize(text))) {
            case 0: value[0] = FontVariantEastAsian.NORMAL; return true;
            case 1: value[0] = FontVariantEastAsian.JIS78; return true;
            case 2: value[0] = FontVariantEastAsian.JIS83; return true;
            case 3: value[0] = FontVariantEastAsian.JIS90; return true;
            case 4: value[0] = FontVariantEastAsian.JIS04; return true;
            case 5: value[0] = FontVariantEastAsian.SIMPLIFIED; return true;
            case 6: value[0] = FontVariantEastAsian.TRADITIONAL; return true;
            case 7: value[0] = FontVariantEastAsian.FULL_WIDTH; return true;
            case 8: value[0] = FontVariantEastAsian.PROPORTIONAL_WIDTH; return true;
            case 9: value[0] = FontVariantEastAsian.RUBY; return true;
            default: throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean parse(String text, EnumValue[] values) {
        // The cast succeeds only when the array was created as FontVariantEastAsian[]; parse then
        // fills its first element.
        return parse(text, (FontVariantEastAsian[]) values);
    }

    @Override
    public String format(EnumValue value) {
        return format((FontVariantEastAsian) value);
    }
}
