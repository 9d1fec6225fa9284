/*
 * Converts animation-direction values between AnimationDirection constants and their four CSS
 * keywords, ignoring case when parsing. The EnumValue overrides cast their argument and hand off
 * to toKeyword and the typed parseKeyword.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.rendering.html.css.engine.cssenum.AnimationDirection;
import com.belvovio.signature.internal.rendering.html.css.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.rendering.html.css.engine.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class AnimationDirectionKeywords extends AbstractHandler {
    /**
     * Index order here, 0 to 3, is the numbering both switches rely on.
     */
    private static final KeywordTable keywords = new KeywordTable(
            "normal", "reverse", "alternate", "alternate-reverse"
    );

    /**
     * Value 3 returns "alternate-reverse"; values outside 0 to 3 throw ArgumentException2.
     */
    public String toKeyword(AnimationDirection behaviour) {
        switch(behaviour.getValue()) {
            case 0:
                return "normal";
            case 1:
                return "reverse";
            case 2:
                return "alternate";
            case 3:
                return "alternate-reverse";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * "ALTERNATE-REVERSE" lowercases to index 3 and stores ALTERNATE_REVERSE in ret[0]. Success
     * always returns true, and any other index throws instead of returning false, so a caller that
     * tests the boolean never sees a failure value.
     */
    public boolean parseKeyword(String text, AnimationDirection[] ret) {
        int index = keywords.indexOf(StringUtils.toLowerInvariant(text));

        switch(index) {
            case 3:
                ret[0] = AnimationDirection.ALTERNATE_REVERSE;
                return true;
            case 2:
                ret[0] = AnimationDirection.ALTERNATE;
                return true;
            case 1:
                ret[0] = AnimationDirection.REVERSE;
                return true;
            case 0:
                ret[0] = AnimationDirection.NORMAL;
                return true;
        }
        throw new ArgumentException2("token");
    }

    /**
     * Requires an array whose runtime type is AnimationDirection[]; other array types fail the
     * cast.
     */
    @Override
    public boolean parseKeyword(String text, EnumValue[] ret) {
        return parseKeyword(text, (AnimationDirection[]) ret);
    }

    @Override
    public String getKeyword(EnumValue value) {
        return toKeyword((AnimationDirection) value);
    }
}
