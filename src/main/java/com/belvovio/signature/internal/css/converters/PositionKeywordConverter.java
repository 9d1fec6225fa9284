/*
 * Converts the keywords "start", "first" and "last" to and from PositionKeyword values. parse is
 * case-insensitive and puts its result in slot 0 of the caller's array.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.markup.style.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.markup.style.internal.enums2.PositionKeyword;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class PositionKeywordConverter extends KeywordConverter<PositionKeyword> {
    @Override
    public String toCss(PositionKeyword value) {
        // Codes 0, 1 and 2 map to "start", "first" and "last". Any other code throws
        // ArgumentException.
        switch (value.getValue()) {
            case 0:
                return "start";
            case 1:
                return "first";
            case 2:
                return "last";
            default:
                throw new ArgumentException("value");

        }
    }

    /**
     * Positions 0 to 2 here line up with the toCss codes.
     */
    private static final StringIndexMap keywords = new StringIndexMap("start", "first", "last");

    @Override
    public boolean parse(String keyword, PositionKeyword[] value) {
        // For example, "LAST" lowercases to "last" at position 2, so LAST is stored.
        switch (keywords.indexOf(StringFormatter.toLower(keyword))) {
            case 0:
                value[0] = PositionKeyword.START;
                return true;
            case 1:
                value[0] = PositionKeyword.FIRST;
                return true;
            case 2:
                value[0] = PositionKeyword.LAST;
                return true;

            // No keyword matched. value[0] is left untouched and false returned.
            default:
                return false;
        }
    }
}
