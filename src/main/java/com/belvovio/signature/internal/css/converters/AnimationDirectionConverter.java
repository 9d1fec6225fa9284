/*
 * Converts between the four animation-direction keywords and AnimationDirection values. tryParse
 * normalizes the input, takes its index in the keyword list and assigns the matching constant to
 * result[0]; format switches on getValue() to return the keyword. The list order and both switches
 * must stay aligned index for index.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.html.css.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.enums2.AnimationDirection;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class AnimationDirectionConverter extends KeywordConverter<AnimationDirection> {
    private static final StringIndexMap keywords = new StringIndexMap(
            "normal",
            "reverse",
            "alternate",
            "alternate-reverse"
    );

    @Override
    public String format(AnimationDirection value) {
        switch (value.getValue()) {
            case 0:
                return "normal";
            case 1:
                return "reverse";
            case 2:
                return "alternate";
            case 3:
                return "alternate-reverse";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String text, AnimationDirection[] result) {
        // The lookup runs after normalization, so the text is matched in its normalized form.
        // "alternate-reverse" lands on index 3 and yields ALTERNATE_REVERSE, and anything not in
        // the list falls to the default and returns false.
        switch (keywords.indexOf(StringFormatter.normalize(text))) {
            case 0:
                result[0] = AnimationDirection.NORMAL;
                return true;
            case 1:
                result[0] = AnimationDirection.REVERSE;
                return true;
            case 2:
                result[0] = AnimationDirection.ALTERNATE;
                return true;
            case 3:
                result[0] = AnimationDirection.ALTERNATE_REVERSE;
                return true;
            default:
                return false;
        }
    }
}
