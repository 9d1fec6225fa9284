/*
 * Converts word-break values between WordBreak constants and the keywords normal, break-all and
 * keep-all. Parsing ignores case by looking the lowercased text up in a static table, and the
 * EnumValue overrides cast and delegate.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.rendering.html.css.engine.cssenum.WordBreak;
import com.belvovio.signature.internal.rendering.html.css.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.rendering.html.css.engine.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class WordBreakKeywords extends AbstractHandler {
    /**
     * Index order 0 to 2 matches the values toKeyword switches on.
     */
    private static final KeywordTable keywords = new KeywordTable(
        "normal", "break-all", "keep-all"
    );

    /**
     * Values other than 0, 1 and 2 throw ArgumentException2.
     */
    public String toKeyword(WordBreak behaviour) {
        switch (behaviour.getValue()) {
            case 0:
                return "normal";
            case 1:
                return "break-all";
            case 2:
                return "keep-all";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * "KEEP-ALL" lowercases to index 2 and sets ret[0] to KEEP_ALL; other text throws
     * ArgumentException2 with "value" instead of returning false.
     */
    public boolean parseKeyword(String text, WordBreak[] ret) {
        int index = keywords.indexOf(StringUtils.toLowerInvariant(text));

        switch(index) {
            case 0:
                ret[0] = WordBreak.NORMAL;
                return true;
            case 1:
                ret[0] = WordBreak.BREAK_ALL;
                return true;
            case 2:
                ret[0] = WordBreak.KEEP_ALL;
                return true;
        }
        throw new ArgumentException2("value");
    }

    /**
     * The cast fails with ClassCastException unless the array is a WordBreak[] at runtime.
     */
    @Override
    public boolean parseKeyword(String text, EnumValue[] ret) {
        return parseKeyword(text, (WordBreak[]) ret);
    }

    @Override
    public String getKeyword(EnumValue value) {
        return toKeyword((WordBreak) value);
    }
}
