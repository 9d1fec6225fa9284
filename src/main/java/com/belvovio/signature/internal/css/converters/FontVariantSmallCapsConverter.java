/*
 * Converts between the two keywords normal and small-caps and FontVariantSmallCaps constants,
 * using a static keyword index for parsing and the constant's getValue() for formatting.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.common.engine.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.common.engine.internal.enums2.FontVariantSmallCaps;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class FontVariantSmallCapsConverter extends KeywordConverter<FontVariantSmallCaps>
{
    /**
     * normal is index 0 and small-caps index 1, matching tryParse's cases.
     */
    private static final StringIndexMap fontVariantSmallCapsKeywords = new StringIndexMap("normal", "small-caps");

    @Override
    public boolean tryParse(String value, FontVariantSmallCaps[] result)
    {
        // Any other normalized text returns false and leaves result[0] alone.
        switch (fontVariantSmallCapsKeywords.IndexOf(StringFormatter.normalize(value)))
        {
            case 0:
                result[0] = FontVariantSmallCaps.NORMAL;
                return true;
            case 1:
                result[0] = FontVariantSmallCaps.SMALL_CAPS;
                return true;
            default:
                return false;
        }
    }

    @Override
    public String format(FontVariantSmallCaps value)
    {
        switch (value.getValue())
        {
            case 0:
                return "normal";
            case 1:
                return "small-caps";
            default:
                // Values other than 0 and 1 throw ArgumentException.
                throw new ArgumentException("value");
        }
    }
}
