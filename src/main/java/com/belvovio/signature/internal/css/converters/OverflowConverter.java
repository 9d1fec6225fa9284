/*
 * Converts overflow keywords to and from Overflow values, but the two directions use different
 * orders. toCss maps value 0 to "visible" and 3 to "auto", while the static table lists "auto"
 * first and "visible" last. tryParse's table positions are therefore not the enum's numeric
 * values.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.vendor.markup.css.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.vendor.markup.css.internal.lang.StringExtensions;
import com.belvovio.signature.internal.c.a.i.internal.enums2.Overflow;

/**
 * Overflow converter.
 */
class OverflowConverter extends KeywordConverter<Overflow> {

    /**
     * The table is in alphabetical order, with "auto" at position 0. tryParse's case labels follow
     * this list, not toCss.
     */
    private static final StringIndexMap keywords = new StringIndexMap(
            "auto", "hidden", "scroll", "visible");


    @Override
    public String toCss(Overflow value) {
        switch (value.getValue()) {
            case 0:
                return "visible";
            case 1:
                return "hidden";
            case 2:
                return "scroll";
            case 3:
                return "auto";
        }
        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String value, Overflow[] result) {
        // Example: "Visible" lowercases to "visible" at position 3, giving Overflow.VISIBLE.
        switch (keywords.indexOf(StringExtensions.toLowerInvariant(value))) {
            case 0: {
                result[0] = Overflow.AUTO;
                return true;
            }
            case 1: {
                result[0] = Overflow.HIDDEN;
                return true;
            }
            case 2: {
                result[0] = Overflow.SCROLL;
                return true;
            }
            case 3: {
                result[0] = Overflow.VISIBLE;
                return true;
            }
            default:
                return false;
        }
    }
}
