/*
 * Converts AutoState values to their CSS keyword text and back. keywordOf switches on the numeric
 * value, and tryParseKeyword looks up the normalized text in a fixed keyword table. The two
 * overrides cast the generic BitFlags forms to AutoState and then call these methods.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.rendering.engine.core.css.cssenum.AutoState;
import com.belvovio.signature.internal.rendering.engine.core.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class AutoStateConverter extends AbstractHandler {
    /**
     * Each entry's position is the index that tryParseKeyword switches on, so inserting or
     * reordering an entry changes which AutoState a keyword maps to.
     */
    private static final KeywordTable keywords = new KeywordTable(
        "auto",
        "normal",
        "active",
        "inactive",
        "disabled"
    );

    public String keywordOf(AutoState value) {
        // Value 2, for example, returns "active"; any value outside 0 to 4 reaches the throw.
        switch(value.getValue()) {
            case 0:
                return "auto";
            case 1:
                return "normal";
            case 2:
                return "active";
            case 3:
                return "inactive";
            case 4:
                return "disabled";
        }
        throw new ArgumentException2("value");
    }

    public boolean tryParseKeyword(String text, AutoState[] result) {
        // Text found at table index 3 ("inactive") stores INACTIVE in result[0]; any other index
        // throws rather than returning false.
        switch (keywords.indexOf(StringUtils.normalize(text))) {
            case 0:
                result[0] = AutoState.AUTO;
                return true;
            case 1:
                result[0] = AutoState.NORMAL;
                return true;
            case 2:
                result[0] = AutoState.ACTIVE;
                return true;
            case 3:
                result[0] = AutoState.INACTIVE;
                return true;
            case 4:
                result[0] = AutoState.DISABLED;
                return true;
        }
        throw new ArgumentException2("value");
    }

    @Override
    public boolean tryParse(String text, BitFlags[] result) {
        // The array's runtime type must be AutoState[], or this cast throws ClassCastException.
        return tryParseKeyword(text, (AutoState[]) result);
    }

    @Override
    public String toKeyword(BitFlags value) {
        return keywordOf((AutoState) value);
    }
}
