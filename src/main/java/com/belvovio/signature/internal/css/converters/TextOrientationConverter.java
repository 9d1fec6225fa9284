/*
 * Translates text-orientation enum values to and from six CSS keywords. format picks the string by
 * numeric value. tryParseCss normalizes the text, finds its index in the keyword list and stores
 * the corresponding constant in the single-element output array, returning whether a match was
 * found.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.common.api.impl.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.enums2.TextOrientation;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class TextOrientationConverter extends KeywordConverter<TextOrientation> {
    /**
     * List positions 0 to 5 line up with both format's cases and tryParseCss's cases; "sideways",
     * "sideways-right" and "sideways-left" are separate entries, with "sideways" at index 4 giving
     * SIDEWAYS.
     */
    private final static StringIndexMap keywords = new StringIndexMap("mixed", "upright", "sideways-right", "sideways-left", "sideways", "use-glyph-orientation");

    @Override
    public String format(TextOrientation value) {
        switch (value.getValue()) {
            case 0:
                return "mixed";
            case 1:
                return "upright";
            case 2:
                return "sideways-right";
            case 3:
                return "sideways-left";
            case 4:
                return "sideways";
            case 5:
                return "use-glyph-orientation";
            default:
                // A numeric value outside 0 to 5 throws an ArgumentException.
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParseCss(String cssKeyword, TextOrientation[] value) {
        // The caller must pass an array of length at least 1; on a match slot 0 is overwritten.
        switch (keywords.indexOf(StringFormatter.normalize(cssKeyword))) {
            case 0: {
                value[0] = TextOrientation.MIXED;
                return true;
            }
            case 1: {
                value[0] = TextOrientation.UPRIGHT;
                return true;
            }
            case 2: {
                value[0] = TextOrientation.SIDEWAYS_RIGHT;
                return true;
            }
            case 3: {
                value[0] = TextOrientation.SIDEWAYS_LEFT;
                return true;
            }
            case 4: {
                value[0] = TextOrientation.SIDEWAYS;
                return true;
            }
            case 5: {
                value[0] = TextOrientation.USE_GLYPH_ORIENTATION;
                return true;
            }
        }

        // An unmatched keyword leaves the array untouched and reports false.
        return false;
    }
}
