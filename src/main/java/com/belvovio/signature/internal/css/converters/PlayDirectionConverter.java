/*
 * Converts "reverse" and "forward" to and from PlayDirection values, with "reverse" first at
 * position 0 and numeric value 0. toCss switches on the numeric value. tryParse looks up the
 * lowercased input in the static table and stores the match in result[0].
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.vendor.markup.css.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.vendor.markup.css.internal.lang.StringExtensions;
import com.belvovio.signature.internal.c.a.i.internal.enums2.PlayDirection;

/**
 * Play Direction converter.
 */
class PlayDirectionConverter extends KeywordConverter<PlayDirection> {

    private static final StringIndexMap keywords = new StringIndexMap(
            "reverse", "forward");


    @Override
    public String toCss(PlayDirection value) {
        switch (value.getValue()) {
            case 0:
                return "reverse";
            case 1:
                return "forward";
        }
        // Values other than 0 and 1 throw ArgumentException.
        throw new ArgumentException("value");
    }

    @Override
    public boolean tryParse(String value, PlayDirection[] result) {
        switch (keywords.indexOf(StringExtensions.toLowerInvariant(value))) {
            case 0: {
                result[0] = PlayDirection.REVERSE;
                return true;
            }
            case 1: {
                result[0] = PlayDirection.FORWARD;
                return true;
            }
            // Unknown words return false and leave result untouched.
            default:
                return false;
        }
    }
}
