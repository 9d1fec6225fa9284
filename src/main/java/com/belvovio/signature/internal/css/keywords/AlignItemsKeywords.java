/*
 * Converts align-items values between AlignItems constants and CSS keyword text. toKeyword
 * switches on getValue(), parseKeyword switches on the lowercased text's position in a static
 * table, and the EnumValue overrides cast their argument and delegate to these two.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.rendering.html.css.engine.cssenum.AlignItems;
import com.belvovio.signature.internal.rendering.html.css.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.rendering.html.css.engine.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

public class AlignItemsKeywords extends AbstractHandler {
    /**
     * Entry n is also what toKeyword returns for value n; reordering entries changes which
     * constant each keyword parses to.
     */
    private static final KeywordTable keywords = new KeywordTable(
        "flex-start", "flex-end", "center", "baseline", "stretch"
    );

    public String toKeyword(AlignItems alignItems) {
        switch (alignItems.getValue()) {
            case 0:
                return "flex-start";
            case 1:
                return "flex-end";
            case 2:
                return "center";
            case 3:
                return "baseline";
            case 4:
                return "stretch";

            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * Matching ignores case: "Center" lowercases to "center", which is index 2, so
     * AlignItems.CENTER lands in ret[0], and ret must have that slot. The method never returns
     * false; text not in the table reaches the throw.
     */
    public boolean parseKeyword(String text, AlignItems[] ret) {
        int index = keywords.indexOf(StringUtils.toLowerInvariant(text));

        switch(index) {
            case 4:
                ret[0] = AlignItems.STRETCH;
                return true;
            case 3:
                ret[0] = AlignItems.BASELINE;
                return true;
            case 2:
                ret[0] = AlignItems.CENTER;
                return true;
            case 1:
                ret[0] = AlignItems.FLEX_END;
                return true;
            case 0:
                ret[0] = AlignItems.FLEX_START;
                return true;
        }
        throw new ArgumentException2("value");
    }

    /**
     * The cast needs an array whose runtime type is AlignItems[]; any other array type throws
     * ClassCastException.
     */
    @Override
    public boolean parseKeyword(String text, EnumValue[] ret) {
        return parseKeyword(text, (AlignItems[]) ret);
    }

    @Override
    public String getKeyword(EnumValue value) {
        return toKeyword((AlignItems) value);
    }
}
