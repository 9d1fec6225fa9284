/*
 * Converts ListStylePosition values to "inside" or "outside" and back, with the BitFlags overrides
 * casting and delegating to the typed methods.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.rendering.engine.core.css.cssenum.ListStylePosition;
import com.belvovio.signature.internal.rendering.engine.core.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

class ListStylePositionConverter extends AbstractHandler {
    // Table order differs from the value order: value 0 is "outside", value 1 is "inside".
    private static final KeywordTable keywords = new KeywordTable(
        "inside",
        "outside"
    );

    /**
     * Works from the value number alone and never reads the keyword table, so changing the table
     * order has no effect here; other values throw.
     */
    public String keywordOf(ListStylePosition value) {
        switch(value.getValue()) {
            case 0:
                return "outside";
            case 1:
                return "inside";
        }
        throw new ArgumentException2("value");
    }

    public boolean tryParseKeyword(String text, ListStylePosition[] result) {
        // Cases follow table positions, so index 0 ("inside") stores INSIDE and index 1
        // ("outside") stores OUTSIDE; any other index throws.
        switch (keywords.indexOf(StringUtils.normalize(text))) {
            case 0:
                result[0] = ListStylePosition.INSIDE;
                return true;
            case 1:
                result[0] = ListStylePosition.OUTSIDE;
                return true;
        }
        throw new ArgumentException2("value");
    }

    @Override
    public boolean tryParse(String text, BitFlags[] result) {
        // Only an array created as ListStylePosition[] passes this cast.
        return tryParseKeyword(text, (ListStylePosition[]) result);
    }

    @Override
    public String toKeyword(BitFlags value) {
        return keywordOf((ListStylePosition) value);
    }
}
