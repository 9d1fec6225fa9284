/*
 * Maps the seven font-variant-caps keywords to FontVariantCaps constants and back. tryParse
 * normalizes the string, takes its index in a static keyword map and switches on it; format
 * switches on the constant's getValue() number and returns the keyword.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.common.engine.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.common.engine.internal.enums2.FontVariantCaps;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class FontVariantCapsConverter extends KeywordConverter<FontVariantCaps>
{
    /**
     * tryParse relies on this order: normal 0, small-caps 1, all-small-caps 2, petite-caps 3,
     * all-petite-caps 4, titling-caps 5, unicase 6. Adding a keyword here also needs a matching
     * case there.
     */
    private static final StringIndexMap fontVariantCapsKeywords = new StringIndexMap
                                                                            (
                                                                                "normal",
                                                                                "small-caps",
                                                                                "all-small-caps",
                                                                                "petite-caps",
                                                                                "all-petite-caps",
                                                                                "titling-caps",
                                                                                "unicase"
                                                                            );

    @Override
    public boolean tryParse(String value, FontVariantCaps[] result)
    {
        // "titling-caps", for example, resolves to index 5 and stores TITLING_CAPS; text not in
        // the map returns false and writes nothing.
        switch (fontVariantCapsKeywords.IndexOf(StringFormatter.normalize(value)))
        {
            case 0:
                result[0] = FontVariantCaps.NORMAL;
                return true;
            case 1:
                result[0] = FontVariantCaps.SMALL_CAPS;
                return true;
            case 2:
                result[0] = FontVariantCaps.ALL_SMALL_CAPS;
                return true;
            case 3:
                result[0] = FontVariantCaps.PETITE_CAPS;
                return true;
            case 4:
                result[0] = FontVariantCaps.ALL_PETITE_CAPS;
                return true;
            case 5:
                result[0] = FontVariantCaps.TITLING_CAPS;
                return true;
            case 6:
                result[0] = FontVariantCaps.UNICASE;
                return true;
            default:
                return false;
        }
    }

    @Override
    public String format(FontVariantCaps value)
    {
        // Numeric values 0 to 6 are mapped.
        switch (value.getValue())
        {
            case 0:
                return "normal";
            case 1:
                return "small-caps";
            case 2:
                return "all-small-caps";
            case 3:
                return "petite-caps";
            case 4:
                return "all-petite-caps";
            case 5:
                return "titling-caps";
            case 6:
                return "unicase";
            default:
                // Anything else throws ArgumentException rather than returning a fallback string.
                throw new ArgumentException("value");
        }
    }
}
