/*
 * Parses and formats the ten font-variant-ligatures keywords as FontVariantLigatures constants.
 * tryParse normalizes the input and switches on its index in a static keyword map; format switches
 * on the constant's getValue() and returns the keyword. From common-ligatures on, each keyword is
 * listed next to its no- form, so the plain keyword takes an even index and its no- form the
 * following odd one.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.common.engine.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.common.engine.internal.enums2.FontVariantLigatures;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class FontVariantLigaturesConverter extends KeywordConverter<FontVariantLigatures>
{
    /**
     * normal and none take 0 and 1, and the pairs follow, so contextual is 8 and no-contextual 9;
     * tryParse's cases use these same positions.
     */
    private static final StringIndexMap fontVariantLigaturesKeywords = new StringIndexMap
                                                                            (
                                                                                "normal",
                                                                                "none",
                                                                                "common-ligatures",
                                                                                "no-common-ligatures",
                                                                                "discretionary-ligatures",
                                                                                "no-discretionary-ligatures",
                                                                                "historical-ligatures",
                                                                                "no-historical-ligatures",
                                                                                "contextual",
                                                                                "no-contextual"
                                                                            );

    @Override
    public boolean tryParse(String value, FontVariantLigatures[] result)
    {
        // For example "no-historical-ligatures" is index 7 and stores NO_HISTORICAL_LIGATURES;
        // text not in the map returns false and does not write result[0].
        switch (fontVariantLigaturesKeywords.IndexOf(StringFormatter.normalize(value)))
        {
            case 0:
                result[0] = FontVariantLigatures.NORMAL;
                return true;
            case 1:
                result[0] = FontVariantLigatures.NONE;
                return true;
            case 2:
                result[0] = FontVariantLigatures.COMMON_LIGATURES;
                return true;
            case 3:
                result[0] = FontVariantLigatures.NO_COMMON_LIGATURES;
                return true;
            case 4:
                result[0] = FontVariantLigatures.DISCRETIONARY_LIGATURES;
                return true;
            case 5:
                result[0] = FontVariantLigatures.NO_DISCRETIONARY_LIGATURES;
                return true;
            case 6:
                result[0] = FontVariantLigatures.HISTORICAL_LIGATURES;
                return true;
            case 7:
                result[0] = FontVariantLigatures.NO_HISTORICAL_LIGATURES;
                return true;
            case 8:
                result[0] = FontVariantLigatures.CONTEXTUAL;
                return true;
            case 9:
                result[0] = FontVariantLigatures.NO_CONTEXTUAL;
                return true;
            default:
                return false;
        }
    }

    @Override
    public String format(FontVariantLigatures value)
    {
        // getValue() numbers 0 to 9 map to keyword strings.
        switch (value.getValue())
        {
            case 0:
                return "normal";
            case 1:
                return "none";
            case 2:
                return "common-ligatures";
            case 3:
                return "no-common-ligatures";
            case 4:
                return "discretionary-ligatures";
            case 5:
                return "no-discretionary-ligatures";
            case 6:
                return "historical-ligatures";
            case 7:
                return "no-historical-ligatures";
            case 8:
                return "contextual";
            case 9:
                return "no-contextual";
            default:
                // Other values raise ArgumentException.
                throw new ArgumentException("value");
        }
    }
}
