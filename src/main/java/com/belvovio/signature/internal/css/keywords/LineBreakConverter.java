/*
 * Converts LineBreak values to the keywords auto, loose, normal and strict and parses them back.
 * The generic BitFlags overrides cast to LineBreak and forward to the typed methods.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.rendering.engine.core.css.cssenum.LineBreak;
import com.belvovio.signature.internal.rendering.engine.core.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

class LineBreakConverter extends AbstractHandler {
    /**
     * tryParseKeyword treats each entry's position as its case label, so entries must stay in the
     * same order as the LineBreak constants assigned to those cases.
     */
    private static final KeywordTable keywords = new KeywordTable(
        "auto",
        "loose",
        "normal",
        "strict"
    );

    public String keywordOf(LineBreak value) {
        // Value 3 returns "strict"; any value beyond the four cases throws ArgumentException2.
        switch(value.getValue()) {
            case 0:
                return "auto";
            case 1:
                return "loose";
            case 2:
                return "normal";
            case 3:
                return "strict";
        }
        throw new ArgumentException2("value");
    }

    public boolean tryParseKeyword(String text, LineBreak[] result) {
        // "normal" sits at index 2 and therefore stores LineBreak.NORMAL; any other result of
        // indexOf throws.
        switch (keywords.indexOf(StringUtils.normalize(text))) {
            case 0:
                result[0] = LineBreak.AUTO;
                return true;
            case 1:
                result[0] = LineBreak.LOOSE;
                return true;
            case 2:
                result[0] = LineBreak.NORMAL;
                return true;
            case 3:
                result[0] = LineBreak.STRICT;
                return true;
        }
        throw new ArgumentException2("value");
    }

    @Override
    public boolean tryParse(String text, BitFlags[] result) {
        // Requires an array whose runtime type is LineBreak[].
        return tryParseKeyword(text, (LineBreak[]) result);
    }

    @Override
    public String toKeyword(BitFlags value) {
        return keywordOf((LineBreak) value);
    }
}
