/*
 * Converts between the visibility keywords visible and hidden and Visibility2 values, parsing by
 * list position and formatting by getValue(), with 0 as visible and 1 as hidden throughout.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.html.css.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.enums2.Visibility2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class VisibilityConverter3 extends KeywordConverter<Visibility2> {
    private static final StringIndexMap keywords = new StringIndexMap(
            "visible",
            "hidden"
    );

    @Override
    public String format(Visibility2 value) {
        // Any other getValue() number throws ArgumentException.
        switch (value.getValue()) {
            case 0:
                return "visible";
            case 1:
                return "hidden";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String text, Visibility2[] result) {
        // The input is normalized before lookup, and text that matches neither keyword returns
        // false with result[0] left unchanged.
        switch (keywords.indexOf(StringFormatter.normalize(text))) {
            case 0:
                result[0] = Visibility2.VISIBLE;
                return true;
            case 1:
                result[0] = Visibility2.HIDDEN;
                return true;
            default:
                return false;
        }
    }
}
