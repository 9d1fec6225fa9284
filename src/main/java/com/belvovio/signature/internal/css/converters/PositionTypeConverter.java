/*
 * Converts CSS position keywords to and from PositionType values. toCss uses the numeric code,
 * with 0 meaning "static". parse uses the lowercased keyword's position in an alphabetical map.
 * The two numberings differ and are tied together only by the constants named in each case.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.markup.style.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.markup.style.internal.enums2.PositionType;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class PositionTypeConverter extends KeywordConverter<PositionType> {
    @Override
    public String toCss(PositionType value) {
        // Codes outside 0..3 throw ArgumentException.
        switch (value.getValue()) {
            case 1:
                return "relative";
            case 2:
                return "absolute";
            case 3:
                return "fixed";
            case 0:
                return "static";
            default:
                throw new ArgumentException("value");

        }
    }

    /**
     * This list is alphabetical, so "absolute" is position 0 although toCss gives it code 2. Keep
     * the parse cases in this order.
     */
    private static final StringIndexMap keywords = new StringIndexMap("absolute", "fixed", "relative", "static");

    @Override
    public boolean parse(String keyword, PositionType[] value) {
        // Example: "Fixed" lowercases to "fixed", found at position 1, giving FIXED (toCss code
        // 3).
        switch (keywords.indexOf(StringFormatter.toLower(keyword))) {
            case 0:
                value[0] = PositionType.ABSOLUTE;
                return true;
            case 1:
                value[0] = PositionType.FIXED;
                return true;
            case 2:
                value[0] = PositionType.RELATIVE;
                return true;
            case 3:
                value[0] = PositionType.STATIC;
                return true;

            // Unrecognised text returns false without writing value[0].
            default:
                return false;
        }
    }
}
