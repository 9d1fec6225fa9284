/*
 * Translates animation-fill-mode values between AnimationFillMode constants and the keywords none,
 * forwards, backwards and both. Parsing lowercases the text and then looks it up in a static
 * table, printing switches on getValue(), and the EnumValue overrides cast and delegate.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.rendering.html.css.engine.cssenum.AnimationFillMode;
import com.belvovio.signature.internal.rendering.html.css.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.rendering.html.css.engine.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class AnimationFillModeKeywords extends AbstractHandler {
    /**
     * Position n is both the keyword toKeyword returns for value n and the index parseKeyword
     * switches on.
     */
    private static final KeywordTable keywords = new KeywordTable(
            "none", "forwards", "backwards", "both"
    );

    /**
     * Only values 0 to 3 map; any other value throws ArgumentException2 with "value".
     */
    public String toKeyword(AnimationFillMode behaviour) {
        switch (behaviour.getValue()) {
            case 0:
                return "none";
            case 1:
                return "forwards";
            case 2:
                return "backwards";
            case 3:
                return "both";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * "Backwards" becomes "backwards", which is index 2, so ret[0] is set to BACKWARDS and true is
     * returned; ret must have a first slot. Text outside the table never returns false and throws
     * ArgumentException2 with "token".
     */
    public boolean parseKeyword(String text, AnimationFillMode[] ret) {
        int index = keywords.indexOf(StringUtils.toLowerInvariant(text));

        switch(index) {
            case 3:
                ret[0] = AnimationFillMode.BOTH;
                return true;
            case 2:
                ret[0] = AnimationFillMode.BACKWARDS;
                return true;
            case 1:
                ret[0] = AnimationFillMode.FORWARDS;
                return true;
            case 0:
                ret[0] = AnimationFillMode.NONE;
                return true;
        }

        throw new ArgumentException2("token");
    }

    /**
     * The cast fails with ClassCastException unless the array's runtime type is
     * AnimationFillMode[].
     */
    @Override
    public boolean parseKeyword(String text, EnumValue[] ret) {
        return parseKeyword(text, (AnimationFillMode[]) ret);
    }

    @Override
    public String getKeyword(EnumValue value) {
        return toKeyword((AnimationFillMode) value);
    }
}
