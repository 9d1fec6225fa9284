/*
 * Converts the font-variant-position keywords "normal", "sub" and "super" to and from
 * FontVariantPosition values. Parsing is case-insensitive and writes its result into slot 0 of the
 * given array.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.markup.style.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.markup.style.internal.enums2.FontVariantPosition;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class FontVariantPositionConverter extends KeywordConverter<FontVariantPosition> {
    @Override
    public String toCss(FontVariantPosition value) {
        // Codes 0, 1 and 2 have keywords. Any other code throws ArgumentException.
        switch (value.getValue()) {
            case 1:
                return "sub";
            case 2:
                return "super";
            case 0:
                return "normal";
            default:
                throw new ArgumentException("value");

        }
    }

    private static final StringIndexMap keywords = new StringIndexMap("normal", "sub", "super");

    @Override
    public boolean parse(String keyword, FontVariantPosition[] value) {
        // The keyword is lowercased before the lookup, so "SUPER" finds position 2 and yields
        // SUPER.
        switch (keywords.indexOf(StringFormatter.toLower(keyword))) {
            case 0:
                value[0] = FontVariantPosition.NORMAL;
                return true;
            case 1:
                value[0] = FontVariantPosition.SUB;
                return true;
            case 2:
                value[0] = FontVariantPosition.SUPER;
                return true;

            // value[0] is not touched when the keyword is unknown.
            default:
                return false;
        }
    }
}
