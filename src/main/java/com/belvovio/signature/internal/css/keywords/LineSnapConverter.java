/*
 * Maps LineSnap values to their four line-height keywords and back. keywordOf works from the
 * numeric value, and tryParseKeyword from the index of the normalized text in the keyword table.
 * The BitFlags overrides cast before delegating to these methods.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.rendering.engine.core.css.cssenum.LineSnap;
import com.belvovio.signature.internal.rendering.engine.core.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

class LineSnapConverter extends AbstractHandler {
    /**
     * Entries are matched by index, so their order must mirror the case numbers in both switches.
     */
    private static final KeywordTable keywords = new KeywordTable(
            "inline-line-height",
            "block-line-height",
            "max-height",
            "grid-height"
    );

    public String keywordOf(LineSnap value) {
        // Value 2, for example, yields "max-height"; values outside 0 to 3 throw.
        switch (value.getValue()) {
            case 0:
                return "inline-line-height";
            case 1:
                return "block-line-height";
            case 2:
                return "max-height";
            case 3:
                return "grid-height";
        }
        throw new ArgumentException2("value");
    }

    public boolean tryParseKeyword(String text, LineSnap[] result) {
        // A match writes the constant into result[0] and returns true; an unmatched index throws
        // ArgumentException2 with "token" rather than returning false.
        switch (keywords.indexOf(StringUtils.normalize(text))) {
            case 0:
                result[0] = LineSnap.INLINE_LINE_HEIGHT;
                return true;
            case 1:
                result[0] = LineSnap.BLOCK_LINE_HEIGHT;
                return true;
            case 2:
                result[0] = LineSnap.MAX_HEIGHT;
                return true;
            case 3:
                result[0] = LineSnap.GRID_HEIGHT;
                return true;
        }
        throw new ArgumentException2("token");
    }

    @Override
    public boolean tryParse(String text, BitFlags[] result) {
        return tryParseKeyword(text, (LineSnap[]) result);
    }

    @Override
    public String toKeyword(BitFlags value) {
        // The argument must be a LineSnap instance for this cast to succeed.
        return keywordOf((LineSnap) value);
    }
}
