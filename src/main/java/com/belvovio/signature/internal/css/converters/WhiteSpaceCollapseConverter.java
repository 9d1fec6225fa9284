/*
 * Converts white-space-collapse enum values to and from three keywords. format selects the keyword
 * by numeric value. tryParseCss normalizes the text, matches its index in the keyword list and
 * writes the constant into value[0].
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.common.api.impl.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.enums2.WhiteSpaceCollapse;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class WhiteSpaceCollapseConverter extends KeywordConverter<WhiteSpaceCollapse> {
    /**
     * Indices 0 to 2 match format's cases; "preserve-breaks" is its own entry at index 2, separate
     * from "preserve" at index 1.
     */
    private final static StringIndexMap keywords = new StringIndexMap("collapse", "preserve", "preserve-breaks");

    @Override
    public String format(WhiteSpaceCollapse value) {
        switch (value.getValue()) {
            case 0:
                return "collapse";
            case 1:
                return "preserve";
            case 2:
                return "preserve-breaks";
            default:
                // A numeric value outside 0 to 2 throws an ArgumentException.
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParseCss(String cssKeyword, WhiteSpaceCollapse[] value) {
        // A successful match writes slot 0 of value, so the array must not be empty.
        switch (keywords.indexOf(StringFormatter.normalize(cssKeyword))) {
            case 0: {
                value[0] = WhiteSpaceCollapse.COLLAPSE;
                return true;
            }
            case 1: {
                value[0] = WhiteSpaceCollapse.PRESERVE;
                return true;
            }
            case 2: {
                value[0] = WhiteSpaceCollapse.PRESERVE_BREAKS;
                return true;
            }
        }

        // Unmatched text yields false and leaves value[0] as it was.
        return false;
    }
}
