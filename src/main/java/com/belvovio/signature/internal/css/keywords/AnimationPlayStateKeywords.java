/*
 * Converts animation-play-state values between AnimationPlayState constants and the keywords
 * running and paused, lowercasing text before the lookup; the EnumValue overrides cast and
 * delegate to the typed methods.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.rendering.html.css.engine.cssenum.AnimationPlayState;
import com.belvovio.signature.internal.rendering.html.css.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.rendering.html.css.engine.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class AnimationPlayStateKeywords extends AbstractHandler {
    /**
     * Index 0 is "running" and 1 is "paused", matching the numbers both switches use.
     */
    private static final KeywordTable keywords = new KeywordTable(
            "running", "paused"
    );

    public String toKeyword(AnimationPlayState behaviour) {
        switch (behaviour.getValue()) {
            case 0:
                return "running";
            case 1:
                return "paused";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * "PAUSED" lowercases to index 1 and stores PAUSED in ret[0]; other text throws
     * ArgumentException2 rather than returning false.
     */
    public boolean parseKeyword(String text, AnimationPlayState[] ret) {
        int index = keywords.indexOf(StringUtils.toLowerInvariant(text));

        switch(index) {
            case 1:
                ret[0] = AnimationPlayState.PAUSED;
                return true;
            case 0:
                ret[0] = AnimationPlayState.RUNNING;
                return true;
        }
        throw new ArgumentException2("token");
    }

    /**
     * Both casts require the concrete AnimationPlayState types and throw ClassCastException
     * otherwise.
     */
    @Override
    public boolean parseKeyword(String text, EnumValue[] ret) {
        return parseKeyword(text, (AnimationPlayState[]) ret);
    }

    @Override
    public String getKeyword(EnumValue value) {
        return toKeyword((AnimationPlayState) value);
    }
}
