/*
 * Maps the speed keywords "slow", "normal" and "fast" to and from AnimationSpeed values. toCss
 * picks the keyword from the enum's numeric value. tryParse finds the lowercased input's position
 * in a static keyword table and writes the matching constant into result[0].
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.vendor.markup.css.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.vendor.markup.css.internal.lang.StringExtensions;
import com.belvovio.signature.internal.c.a.i.internal.enums2.AnimationSpeed;

/**
 * Animation Speed converter.
 */
class AnimationSpeedConverter extends KeywordConverter<AnimationSpeed> {

    private static final StringIndexMap keywords = new StringIndexMap(
            "slow", "normal", "fast");


    @Override
    public String toCss(AnimationSpeed value) {
        switch (value.getValue()) {
            case 0:
                return "slow";
            case 1:
                return "normal";
            case 2:
                return "fast";
        }
        // Any numeric value other than 0, 1 or 2 ends here with an ArgumentException.
        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String value, AnimationSpeed[] result) {
        switch (keywords.indexOf(StringExtensions.toLowerInvariant(value))) {
            case 0: {
                result[0] = AnimationSpeed.SLOW;
                return true;
            }
            case 1: {
                result[0] = AnimationSpeed.NORMAL;
                return true;
            }
            case 2: {
                result[0] = AnimationSpeed.FAST;
                return true;
            }
            default:
                // Unknown words such as "medium" return false and leave result[0] as the caller
                // set it.
                return false;
        }
    }
}
