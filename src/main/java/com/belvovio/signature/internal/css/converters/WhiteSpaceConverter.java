/*
 * Translates white-space enum values to and from five keywords. format switches on the numeric
 * value. tryParseCss normalizes the input, locates it in the keyword list and stores the constant
 * for that index in the caller's one-slot array.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.common.api.impl.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.enums2.WhiteSpace;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class WhiteSpaceConverter extends KeywordConverter<WhiteSpace> {
    /**
     * Positions 0 to 4 here match format's numbering; "pre-wrap" and "pre-line" are separate
     * entries from "pre", at indices 3 and 4.
     */
    private final static StringIndexMap keywords = new StringIndexMap("normal", "pre", "nowrap", "pre-wrap", "pre-line");

    @Override
    public String format(WhiteSpace value) {
        switch (value.getValue()) {
            case 0:
                return "normal";
            case 1:
                return "pre";
            case 2:
                return "nowrap";
            case 3:
                return "pre-wrap";
            case 4:
                return "pre-line";
            default:
                // Numeric values outside 0 to 4 throw an ArgumentException.
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParseCss(String cssKeyword, WhiteSpace[] value) {
        // The caller's array must have at least one element; a match replaces value[0].
        switch (keywords.indexOf(StringFormatter.normalize(cssKeyword))) {
            case 0: {
                value[0] = WhiteSpace.NORMAL;
                return true;
            }
            case 1: {
                value[0] = WhiteSpace.PRE;
                return true;
            }
            case 2: {
                value[0] = WhiteSpace.NOWRAP;
                return true;
            }
            case 3: {
                value[0] = WhiteSpace.PRE_WRAP;
                return true;
            }
            case 4: {
                value[0] = WhiteSpace.PRE_LINE;
                return true;
            }
        }

        // Any index without a case returns false without writing to the array.
        return false;
    }
}
