/*
 * Converts the nine font-stretch keywords, from normal through ultra-expanded, to FontStretch
 * constants and back. tryParse normalizes the text and switches on its index in a static
 * StringIndexMap. format switches on the constant's getValue() and returns the keyword string,
 * throwing for numbers it does not list. Both switches are written out by hand, so adding a
 * keyword means changing the keyword list and the parse cases together.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.common.engine.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.common.engine.internal.enums2.FontStretch;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class FontStretchConverter extends KeywordConverter<FontStretch>
{
    /**
     * Index positions drive tryParse: normal is 0, the condensed forms are 1 to 4 from ultra to
     * semi, and the expanded forms are 5 to 8 from semi to ultra.
     */
    private static final StringIndexMap fontStretchKeywords = new StringIndexMap
                                                                    (
                                                                        "normal",
                                                                        "ultra-condensed",
                                                                        "extra-condensed",
                                                                        "condensed",
                                                                        "semi-condensed",
                                                                        "semi-expanded",
                                                                        "expanded",
                                                                        "extra-expanded",
                                                                        "ultra-expanded"
                                                                    );

    @Override
    public boolean tryParse(String value, FontStretch[] result)
    {
        // For example "semi-expanded" sits at index 5 and stores SEMI_EXPANDED; an unlisted string
        // falls to default and returns false without touching result.
        switch (fontStretchKeywords.IndexOf(StringFormatter.normalize(value)))
        {
            case 0:
                result[0] = FontStretch.NORMAL;
                return true;
            case 1:
                result[0] = FontStretch.ULTRA_CONDENSED;
                return true;
            case 2:
                result[0] = FontStretch.EXTRA_CONDENSED;
                return true;
            case 3:
                result[0] = FontStretch.CONDENSED;
                return true;
            case 4:
                result[0] = FontStretch.SEMI_CONDENSED;
                return true;
            case 5:
                result[0] = FontStretch.SEMI_EXPANDED;
                return true;
            case 6:
                result[0] = FontStretch.EXPANDED;
                return true;
            case 7:
                result[0] = FontStretch.EXTRA_EXPANDED;
                return true;
            case 8:
                result[0] = FontStretch.ULTRA_EXPANDED;
                return true;
            default:
                return false;
        }
    }

    @Override
    public String format(FontStretch value)
    {
        // The constant's numeric value picks the string; 0 to 8 are covered.
        switch (value.getValue())
        {
            case 0:
                return "normal";
            case 1:
                return "ultra-condensed";
            case 2:
                return "extra-condensed";
            case 3:
                return "condensed";
            case 4:
                return "semi-condensed";
            case 5:
                return "semi-expanded";
            case 6:
                return "expanded";
            case 7:
                return "extra-expanded";
            case 8:
                return "ultra-expanded";
            default:
                // Out-of-range values are not formatted; ArgumentException names the parameter
                // instead.
                throw new ArgumentException("value");
        }
    }
}
