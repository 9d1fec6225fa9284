/*
 * Converts the eight font-variant-alternates keywords to FontVariantAlternates constants and
 * formats them back. Input text is normalized and located in a static StringIndexMap, and the
 * resulting index selects the constant. Formatting switches on the constant's getValue() and
 * returns the matching keyword. Each call handles one keyword and yields one constant.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.common.engine.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.common.engine.internal.enums2.FontVariantAlternates;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class FontVariantAlternatesConverter extends KeywordConverter<FontVariantAlternates>
{
    /**
     * Position in this list is the case number in tryParse, from normal at 0 to annotation at 7; a
     * new keyword here needs a matching case there.
     */
    private static final StringIndexMap fontVariantAlternatesKeywords = new StringIndexMap
                                                                            (
                                                                                "normal",
                                                                                "stylistic",
                                                                                "historical-forms",
                                                                                "styleset",
                                                                                "character-variant",
                                                                                "swash",
                                                                                "ornaments",
                                                                                "annotation"
                                                                            );

    @Override
    public boolean tryParse(String value, FontVariantAlternates[] result)
    {
        // For instance "character-variant" is index 4 and yields CHARACTER_VARIANT. Unmatched text
        // reaches default and returns false, leaving result[0] unchanged, so the caller must judge
        // success from the return value alone.
        switch (fontVariantAlternatesKeywords.IndexOf(StringFormatter.normalize(value)))
        {
            case 0:
                result[0] = FontVariantAlternates.NORMAL;
                return true;
            case 1:
                result[0] = FontVariantAlternates.STYLISTIC;
                return true;
            case 2:
                result[0] = FontVariantAlternates.HISTORICAL_FORMS;
                return true;
            case 3:
                result[0] = FontVariantAlternates.STYLESET;
                return true;
            case 4:
                result[0] = FontVariantAlternates.CHARACTER_VARIANT;
                return true;
            case 5:
                result[0] = FontVariantAlternates.SWASH;
                return true;
            case 6:
                result[0] = FontVariantAlternates.ORNAMENTS;
                return true;
            case 7:
                result[0] = FontVariantAlternates.ANNOTATION;
                return true;
            default:
                return false;
        }
    }

    @Override
    public String format(FontVariantAlternates value)
    {
        // getValue() numbers 0 to 7 each map to one keyword string.
        switch (value.getValue())
        {
            case 0:
                return "normal";
            case 1:
                return "stylistic";
            case 2:
                return "historical-forms";
            case 3:
                return "styleset";
            case 4:
                return "character-variant";
            case 5:
                return "swash";
            case 6:
                return "ornaments";
            case 7:
                return "annotation";
            default:
                // Values outside that range have no keyword and raise ArgumentException.
                throw new ArgumentException("value");
        }
    }
}
