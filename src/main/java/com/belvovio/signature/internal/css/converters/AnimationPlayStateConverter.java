/*
 * Converts between the two animation-play-state keywords, running and paused, and
 * AnimationPlayState values, parsing by list position and formatting by getValue(). Indexes 0 and
 * 1 must mean the same state in the list and in both switches.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.html.css.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.enums2.AnimationPlayState;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class AnimationPlayStateConverter extends KeywordConverter<AnimationPlayState> {
    private static final StringIndexMap keywords = new StringIndexMap(
            "running",
            "paused"
    );

    @Override
    public String format(AnimationPlayState value) {
        switch (value.getValue()) {
            case 0:
                return "running";
            case 1:
                return "paused";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String text, AnimationPlayState[] result) {
        // On a miss the method returns false without touching result[0], so callers must check the
        // return value before reading it.
        switch (keywords.indexOf(StringFormatter.normalize(text))) {
            case 0:
                result[0] = AnimationPlayState.RUNNING;
                return true;
            case 1:
                result[0] = AnimationPlayState.PAUSED;
                return true;
            default:
                return false;
        }
    }
}
