/*
 * Converts the four marquee-behavior keywords to and from MarqueeBehavior values. toCss switches
 * on the enum's numeric value. tryParse lowercases the input, finds its position in the static
 * table and stores the matching constant in result[0], returning whether a match was found.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.vendor.markup.css.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.vendor.markup.css.internal.lang.StringExtensions;
import com.belvovio.signature.internal.c.a.i.internal.enums2.MarqueeBehavior;

/**
 * Marquee Behavior converter.
 */
class MarqueeBehaviorConverter extends KeywordConverter<MarqueeBehavior> {

    /**
     * There are four keywords, at positions 0 to 3, in the same order as the case labels of both
     * methods.
     */
    private static final StringIndexMap keywords = new StringIndexMap(
            "scrollbar", "panner", "move", "marquee");


    @Override
    public String toCss(MarqueeBehavior value) {
        switch (value.getValue()) {
            case 0:
                return "scrollbar";
            case 1:
                return "panner";
            case 2:
                return "move";
            case 3:
                return "marquee";
        }
        // Numeric values outside 0 to 3 throw instead of falling back to a default keyword.
        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String value, MarqueeBehavior[] result) {
        switch (keywords.indexOf(StringExtensions.toLowerInvariant(value))) {
            case 0: {
                result[0] = MarqueeBehavior.SCROLLBAR;
                return true;
            }
            case 1: {
                result[0] = MarqueeBehavior.PANNER;
                return true;
            }
            case 2: {
                result[0] = MarqueeBehavior.MOVE;
                return true;
            }
            case 3: {
                result[0] = MarqueeBehavior.MARQUEE;
                return true;
            }
            // A false return leaves result[0] untouched, so callers should read it only after a
            // true return.
            default:
                return false;
        }
    }
}
