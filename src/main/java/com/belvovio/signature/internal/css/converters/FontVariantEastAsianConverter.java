/*
 * Converts the ten font-variant-east-asian keywords, including the four jis variants, to
 * FontVariantEastAsian constants and back. tryParse looks the normalized input up in a static
 * StringIndexMap and turns the index into a constant. format switches on the constant's getValue()
 * and returns the keyword text. Each call handles one keyword and produces one constant.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.common.engine.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.common.engine.internal.enums2.FontVariantEastAsian;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class FontVariantEastAsianConverter extends KeywordConverter<FontVariantEastAsian>
{
    /**
     * Index order is the contract with tryParse: normal 0, jis78 to jis04 at 1 to 4, simplified 5,
     * traditional 6, full-width 7, proportional-width 8, ruby 9.
     */
    private static final StringIndexMap fontVariantEastAsianKeywords = new StringIndexMap
                                                                            (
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

    @Override
    public boolean tryParse(String value, FontVariantEastAsian[] result)
    {
        // For example "jis90" is found at index 3 and stores JIS90; an unknown keyword falls to
        // default, returns false and leaves result[0] as the caller supplied it.
        switch (fontVariantEastAsianKeywords.IndexOf(StringFormatter.normalize(value)))
        {
            case 0:
                result[0] = FontVariantEastAsian.NORMAL;
                return true;
            case 1:
                result[0] = FontVariantEastAsian.JIS78;
                return true;
            case 2:
                result[0] = FontVariantEastAsian.JIS83;
                return true;
            case 3:
                result[0] = FontVariantEastAsian.JIS90;
                return true;
            case 4:
                result[0] = FontVariantEastAsian.JIS04;
                return true;
            case 5:
                result[0] = FontVariantEastAsian.SIMPLIFIED;
                return true;
            case 6:
                result[0] = FontVariantEastAsian.TRADITIONAL;
                return true;
            case 7:
                result[0] = FontVariantEastAsian.FULL_WIDTH;
                return true;
            case 8:
                result[0] = FontVariantEastAsian.PROPORTIONAL_WIDTH;
                return true;
            case 9:
                result[0] = FontVariantEastAsian.RUBY;
                return true;
            default:
                return false;
        }
    }

    @Override
    public String format(FontVariantEastAsian value)
    {
        // Numbers 0 to 9 each select one keyword string.
        switch (value.getValue())
        {
            case 0:
                return "normal";
            case 1:
                return "jis78";
            case 2:
                return "jis83";
            case 3:
                return "jis90";
            case 4:
                return "jis04";
            case 5:
                return "simplified";
            case 6:
                return "traditional";
            case 7:
                return "full-width";
            case 8:
                return "proportional-width";
            case 9:
                return "ruby";
            default:
                // Values above 9 or below 0 throw ArgumentException.
                throw new ArgumentException("value");
        }
    }
}
