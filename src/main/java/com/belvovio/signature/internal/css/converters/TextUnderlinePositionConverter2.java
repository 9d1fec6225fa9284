/*
 * Maps text-underline-position enum values to and from five CSS keywords. format selects the
 * string by numeric value. tryParseCss normalizes the text, finds its index in the keyword list
 * and stores the matching constant in the one-element output array.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.common.api.impl.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.enums2.TextUnderlinePosition;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class TextUnderlinePositionConverter2 extends KeywordConverter<TextUnderlinePosition> {
    /**
     * Positions 0 to 4 here match format's case numbers; for example "below" is index 2 and format
     * returns "below" for value 2. Adding a keyword needs matching cases in both methods.
     */
    private final static StringIndexMap keywords = new StringIndexMap("auto", "alphabetic", "below", "left", "right");

    @Override
    public String format(TextUnderlinePosition value) {
        switch (value.getValue()) {
            case 0:
                return "auto";
            case 1:
                return "alphabetic";
            case 2:
                return "below";
            case 3:
                return "left";
            case 4:
                return "right";
            default:
                // Any numeric value outside 0 to 4 throws an ArgumentException.
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParseCss(String cssKeyword, TextUnderlinePosition[] value) {
        // The output array must have at least one slot, because a match writes to index 0.
        switch (keywords.indexOf(StringFormatter.normalize(cssKeyword))) {
            case 0: {
                value[0] = TextUnderlinePosition.AUTO;
                return true;
            }
            case 1: {
                value[0] = TextUnderlinePosition.ALPHABETIC;
                return true;
            }
            case 2: {
                value[0] = TextUnderlinePosition.BELOW;
                return true;
            }
            case 3: {
                value[0] = TextUnderlinePosition.LEFT;
                return true;
            }
            case 4: {
                value[0] = TextUnderlinePosition.RIGHT;
                return true;
            }
        }

        // Unrecognized text reports false and leaves the array unchanged.
        return false;
    }
}
