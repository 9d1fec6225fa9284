/*
 * Maps OverflowEnd values to the keywords none, first, last, force-end and allow-end and back.
 * keywordOf uses the numeric value and tryParseKeyword uses the table index of the normalized
 * text. The two overrides adapt the BitFlags signatures by casting.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.rendering.engine.core.css.cssenum.OverflowEnd;
import com.belvovio.signature.internal.rendering.engine.core.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

class OverflowEndConverter extends AbstractHandler {
    /**
     * Each keyword's index here must equal the value number keywordOf returns it for; for example,
     * "force-end" is at 3.
     */
    private static final KeywordTable keywords = new KeywordTable(
        "none",
        "first",
        "last",
        "force-end",
        "allow-end"
    );

    public String keywordOf(OverflowEnd value) {
        // Value 0 returns "none"; an out-of-range value throws ArgumentException2.
        switch(value.getValue()) {
            case 0:
                return "none";
            case 1:
                return "first";
            case 2:
                return "last";
            case 3:
                return "force-end";
            case 4:
                return "allow-end";
        }
        throw new ArgumentException2("value");
    }

    public boolean tryParseKeyword(String text, OverflowEnd[] result) {
        // "allow-end" resolves to index 4 and stores ALLOW_END; any unmatched index throws, so a
        // call that returns always returns true.
        switch (keywords.indexOf(StringUtils.normalize(text))) {
            case 0:
                result[0] = OverflowEnd.NONE;
                return true;
            case 1:
                result[0] = OverflowEnd.FIRST;
                return true;
            case 2:
                result[0] = OverflowEnd.LAST;
                return true;
            case 3:
                result[0] = OverflowEnd.FORCE_END;
                return true;
            case 4:
                result[0] = OverflowEnd.ALLOW_END;
                return true;
        }
        throw new ArgumentException2("value");
    }

    @Override
    public boolean tryParse(String text, BitFlags[] result) {
        // The array passed in must be an OverflowEnd[] at runtime.
        return tryParseKeyword(text, (OverflowEnd[]) result);
    }

    @Override
    public String toKeyword(BitFlags value) {
        return keywordOf((OverflowEnd) value);
    }
}
