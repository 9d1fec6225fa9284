/*
 * Translates JustifyContent values to and from their five flex keywords. keywordOf reads the
 * numeric value, and tryParseKeyword resolves normalized text through the keyword table. The
 * BitFlags overrides cast to JustifyContent before calling them, so both directions depend on the
 * table order matching the value numbering.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.rendering.engine.core.css.cssenum.JustifyContent;
import com.belvovio.signature.internal.rendering.engine.core.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

class JustifyContentConverter2 extends AbstractHandler {
    /**
     * Index 3 here must stay "space-between" to match case 3 in both switches.
     */
    private static final KeywordTable keywords = new KeywordTable(
        "flex-start",
        "flex-end",
        "center",
        "space-between",
        "space-around"
    );

    public String keywordOf(JustifyContent value) {
        // For instance, value 4 returns "space-around"; anything outside 0 to 4 throws.
        switch(value.getValue()) {
            case 0:
                return "flex-start";
            case 1:
                return "flex-end";
            case 2:
                return "center";
            case 3:
                return "space-between";
            case 4:
                return "space-around";
        }
        throw new ArgumentException2("value");
    }

    public boolean tryParseKeyword(String text, JustifyContent[] result) {
        // On a match the constant goes into result[0], so the array needs at least one slot; a
        // non-matching index throws instead of returning false.
        switch (keywords.indexOf(StringUtils.normalize(text))) {
            case 0:
                result[0] = JustifyContent.FLEX_START;
                return true;
            case 1:
                result[0] = JustifyContent.FLEX_END;
                return true;
            case 2:
                result[0] = JustifyContent.CENTER;
                return true;
            case 3:
                result[0] = JustifyContent.SPACE_BETWEEN;
                return true;
            case 4:
                result[0] = JustifyContent.SPACE_AROUND;
                return true;
        }
        throw new ArgumentException2("value");
    }

    @Override
    public boolean tryParse(String text, BitFlags[] result) {
        return tryParseKeyword(text, (JustifyContent[]) result);
    }

    @Override
    public String toKeyword(BitFlags value) {
        // The value must actually be a JustifyContent, or the cast throws.
        return keywordOf((JustifyContent) value);
    }
}
