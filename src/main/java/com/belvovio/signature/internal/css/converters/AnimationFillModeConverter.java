/*
 * Converts between the four animation-fill-mode keywords and AnimationFillMode values. Parsing
 * maps a keyword's position in the static list to a constant, which it writes into the one-element
 * result array; formatting maps getValue() back to the keyword. Both directions rely on the same
 * order: none, forwards, backwards, both.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.html.css.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.enums2.AnimationFillMode;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class AnimationFillModeConverter extends KeywordConverter<AnimationFillMode> {
    private static final StringIndexMap keywords = new StringIndexMap(
            "none",
            "forwards",
            "backwards",
            "both"
    );

    @Override
    public String format(AnimationFillMode value) {
        // A number from getValue() outside 0 to 3 has no keyword, so it raises ArgumentException
        // rather than yielding null or an empty string.
        switch (value.getValue()) {
            case 0:
                return "none";
            case 1:
                return "forwards";
            case 2:
                return "backwards";
            case 3:
                return "both";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String text, AnimationFillMode[] result) {
        switch (keywords.indexOf(StringFormatter.normalize(text))) {
            case 0:
                result[0] = AnimationFillMode.NONE;
                return true;
            case 1:
                result[0] = AnimationFillMode.FORWARDS;
                return true;
            case 2:
                result[0] = AnimationFillMode.BACKWARDS;
                return true;
            case 3:
                result[0] = AnimationFillMode.BOTH;
                return true;
            default:
                return false;
        }
    }
}
