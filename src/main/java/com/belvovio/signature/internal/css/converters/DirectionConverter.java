/*
 * Converts the CSS direction keywords "ltr" and "rtl" to and from TextDirection. Code 0 formats as
 * "ltr" and code 1 as "rtl"; tryParse maps map index 0 and 1 to LTR and RTL, writes into slot 0 of
 * the caller's array, and returns false for any other token.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.enums2.TextDirection;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

class DirectionConverter extends KeywordConverter<TextDirection> {
    private static final StringIndexMap keywords = new StringIndexMap("ltr", "rtl");

    @Override
    public String format(TextDirection value) {
        // A code other than 0 or 1 throws ArgumentException rather than returning a fallback
        // keyword.
        switch (value.getValue()) {
            case 0:
                return "ltr";
            case 1:
                return "rtl";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String token, TextDirection[] value) {
        switch (keywords.indexOf(StringFormatter.normalizeKeyword(token))) {
            case 0:
                value[0] = TextDirection.LTR;
                return true;
            case 1:
                value[0] = TextDirection.RTL;
                return true;
            default:
                return false;
        }
    }
}
