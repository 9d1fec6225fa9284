/*
 * Converts between the vertical-align keywords baseline, sub and super and VerticalAlign2 values,
 * parsing by list position and formatting by getValue(). The three positions line up in the list
 * and in both switches.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.html.css.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.enums2.VerticalAlign2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class VerticalAlignConverter2 extends KeywordConverter<VerticalAlign2> {
    private static final StringIndexMap keywords = new StringIndexMap(
            "baseline",
            "sub",
            "super"
    );

    @Override
    public String format(VerticalAlign2 value) {
        // Only getValue() numbers 0 to 2 have a keyword; any other number throws
        // ArgumentException, and a null value fails on the getValue() call itself.
        switch (value.getValue()) {
            case 0:
                return "baseline";
            case 1:
                return "sub";
            case 2:
                return "super";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String text, VerticalAlign2[] result) {
        // On a miss the method returns false and leaves result[0] as the caller set it.
        switch (keywords.indexOf(StringFormatter.normalize(text))) {
            case 0:
                result[0] = VerticalAlign2.BASELINE;
                return true;
            case 1:
                result[0] = VerticalAlign2.SUB;
                return true;
            case 2:
                result[0] = VerticalAlign2.SUPER;
                return true;
            default:
                return false;
        }
    }
}
