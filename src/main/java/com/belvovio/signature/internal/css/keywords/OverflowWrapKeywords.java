/*
 * Converts overflow-wrap values between OverflowWrap constants and the keywords normal and
 * break-word, parsing without regard to case through a static table; the EnumValue overrides cast
 * and delegate.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.rendering.html.css.engine.cssenum.OverflowWrap;
import com.belvovio.signature.internal.rendering.html.css.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.rendering.html.css.engine.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class OverflowWrapKeywords extends AbstractHandler {
    /**
     * Index 0 is "normal" and 1 is "break-word", the same numbering toKeyword switches on.
     */
    private static final KeywordTable keywords = new KeywordTable(
            "normal", "break-word"
    );

    public String toKeyword(OverflowWrap behaviour) {
        switch (behaviour.getValue()) {
            case 0:
                return "normal";
            case 1:
                return "break-word";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * "Break-Word" lowercases to index 1 and sets ret[0] to BREAK_WORD; any other text throws
     * ArgumentException2 with "value" instead of returning false.
     */
    public boolean parseKeyword(String text, OverflowWrap[] ret) {
        int index = keywords.indexOf(StringUtils.toLowerInvariant(text));

        switch(index) {
            case 0:
                ret[0] = OverflowWrap.NORMAL;
                return true;
            case 1:
                ret[0] = OverflowWrap.BREAK_WORD;
                return true;
        }
        throw new ArgumentException2("value");
    }

    /**
     * Needs an array whose runtime type is OverflowWrap[]; any other array type fails the cast.
     */
    @Override
    public boolean parseKeyword(String text, EnumValue[] ret) {
        return parseKeyword(text, (OverflowWrap[]) ret);
    }

    @Override
    public String getKeyword(EnumValue value) {
        return toKeyword((OverflowWrap) value);
    }
}
