/*
 * Handles the font-style keywords italic, normal and oblique: tryParse maps normalized text
 * through a static keyword index to a FontStyle constant, and format maps the constant's
 * getValue() number to a string.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.common.engine.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.common.engine.internal.enums2.FontStyle;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class FontStyleConverter extends KeywordConverter<FontStyle>
{
    /**
     * tryParse's case labels are positions here, so italic is case 0 and normal is case 1.
     */
    private static final StringIndexMap fontStyleKeywords = new StringIndexMap
                                                                (
                                                                    "italic",
                                                                    "normal",
                                                                    "oblique"
                                                                );

    @Override
    public boolean tryParse(String value, FontStyle[] result)
    {
        // Only a successful lookup writes result[0]; unknown input returns false.
        switch (fontStyleKeywords.IndexOf(StringFormatter.normalize(value)))
        {
            case 0:
                result[0] = FontStyle.ITALIC;
                return true;
            case 1:
                result[0] = FontStyle.NORMAL;
                return true;
            case 2:
                result[0] = FontStyle.OBLIQUE;
                return true;
            default:
                return false;
        }
    }

    @Override
    public String format(FontStyle value)
    {
        // This does not use the keyword map: here 0 gives "normal" and 1 gives "italic", following
        // getValue() rather than list order.
        switch (value.getValue())
        {
            case 0:
                return "normal";
            case 1:
                return "italic";
            case 2:
                return "oblique";
            default:
                // Other numbers throw ArgumentException.
                throw new ArgumentException("value");
        }
    }
}
