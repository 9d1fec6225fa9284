/*
 * Converts between the three animation-behavior keywords and AnimationBehavior values, in both
 * directions. toCss picks a keyword from the enum's numeric value. tryParse lowercases the input,
 * finds its position in the static keyword table and writes the matching constant into the first
 * slot of the caller's array.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.vendor.markup.css.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.vendor.markup.css.internal.lang.StringExtensions;
import com.belvovio.signature.internal.c.a.i.internal.enums2.AnimationBehavior;

/**
 * Animation Behavior converter.
 */
class AnimationBehaviorConverter extends KeywordConverter<AnimationBehavior> {

    /**
     * The position in this table is the case label in tryParse: "scroll" is 0, "slide" 1 and
     * "alternate" 2.
     */
    private static final StringIndexMap keywords = new StringIndexMap(
            "scroll", "slide", "alternate");


    @Override
    public String toCss(AnimationBehavior value) {
        switch (value.getValue()) {
            case 0:
                return "scroll";
            case 1:
                return "slide";
            case 2:
                return "alternate";
        }
        // Reached for any numeric value outside 0 to 2.
        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String value, AnimationBehavior[] result) {
        // Example: "Slide" lowercases to "slide" at position 1, so result[0] becomes SLIDE and the
        // method returns true.
        switch (keywords.indexOf(StringExtensions.toLowerInvariant(value))) {
            case 0: {
                result[0] = AnimationBehavior.SCROLL;
                return true;
            }
            case 1: {
                result[0] = AnimationBehavior.SLIDE;
                return true;
            }
            case 2: {
                result[0] = AnimationBehavior.ALTERNATE;
                return true;
            }
            default:
                return false;
        }
    }
}
