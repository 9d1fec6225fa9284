/*
 * Converts visibility enum values to and from three keywords. format switches on the numeric
 * value, and tryParseCss normalizes the input, finds its index in the keyword list and writes the
 * constant into value[0].
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.common.api.impl.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.enums2.Visibility;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class VisibilityConverter2 extends KeywordConverter<Visibility> {
    /**
     * The list runs collapse, hidden, visible, the reverse of format's numbering: "collapse" is
     * index 0 here, while format returns it for value 2.
     */
    private final static StringIndexMap keywords = new StringIndexMap("collapse", "hidden", "visible");

    @Override
    public String format(Visibility value) {
        switch (value.getValue()) {
            case 0:
                return "visible";
            case 1:
                return "hidden";
            case 2:
                return "collapse";
            default:
                // Any numeric value outside 0 to 2 throws an ArgumentException.
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParseCss(String cssKeyword, Visibility[] value) {
        switch (keywords.indexOf(StringFormatter.normalize(cssKeyword))) {
            case 0: {
                value[0] = Visibility.COLLAPSE;
                return true;
            }
            case 1: {
                value[0] = Visibility.HIDDEN;
                return true;
            }
            case 2: {
                value[0] = Visibility.VISIBLE;
                return true;
            }
        }

        // An unmatched keyword returns false and does not write to value[0].
        return false;
    }
}
