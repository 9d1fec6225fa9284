/*
 * Converts dominant-baseline values between DominantBaseline constants and CSS keyword text.
 * Parsing lowercases the text, takes its index in a twelve-entry static table and switches on that
 * index. Printing switches on getValue() and returns the literal at the same position. The
 * EnumValue overrides cast and delegate, so a caller holding only an EnumValue reaches the same
 * code.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.rendering.html.css.engine.cssenum.DominantBaseline;
import com.belvovio.signature.internal.rendering.html.css.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.rendering.html.css.engine.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class DominantBaselineKeywords extends AbstractHandler {
    /**
     * Shares most keywords with AlignmentBaselineKeywords but in a different order: "auto" takes
     * the place of "use-script", and "central" and "middle" sit at 4 and 5 rather than 6 and 7.
     * Because of this, the index switches of the two classes cannot be swapped.
     */
    private static final KeywordTable keywords = new KeywordTable(
        "auto", "baseline", "before-edge", "text-before-edge", "central", "middle", "after-edge", "text-after-edge", "ideographic", "alphabetic", "hanging", "mathematical"
    );

    /**
     * Value 4 returns "central" and 6 returns "after-edge"; values outside 0 to 11 throw
     * ArgumentException2 with "value".
     */
    public String toKeyword(DominantBaseline behaviour) {
        switch (behaviour.getValue()) {
            case 0:
                return "auto";
            case 1:
                return "baseline";
            case 2:
                return "before-edge";
            case 3:
                return "text-before-edge";
            case 4:
                return "central";
            case 5:
                return "middle";
            case 6:
                return "after-edge";
            case 7:
                return "text-after-edge";
            case 8:
                return "ideographic";
            case 9:
                return "alphabetic";
            case 10:
                return "hanging";
            case 11:
                return "mathematical";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * "Middle" lowercases to "middle", which is index 5, so ret[0] becomes DominantBaseline.MIDDLE
     * and true is returned; ret must have a first slot. Unlisted text never returns false and
     * throws ArgumentException2 with "token".
     */
    public boolean parseKeyword(String text, DominantBaseline[] ret) {
        int index = keywords.indexOf(StringUtils.toLowerInvariant(text));

        switch(index) {
            case 11:
                ret[0] = DominantBaseline.MATHEMATICAL;
                return true;
            case 10:
                ret[0] = DominantBaseline.HANGING;
                return true;
            case 9:
                ret[0] = DominantBaseline.ALPHABETIC;
                return true;
            case 8:
                ret[0] = DominantBaseline.IDEOGRAPHIC;
                return true;
            case 7:
                ret[0] = DominantBaseline.TEXT_AFTER_EDGE;
                return true;
            case 6:
                ret[0] = DominantBaseline.AFTER_EDGE;
                return true;
            case 5:
                ret[0] = DominantBaseline.MIDDLE;
                return true;
            case 4:
                ret[0] = DominantBaseline.CENTRAL;
                return true;
            case 3:
                ret[0] = DominantBaseline.TEXT_BEFORE_EDGE;
                return true;
            case 2:
                ret[0] = DominantBaseline.BEFORE_EDGE;
                return true;
            case 1:
                ret[0] = DominantBaseline.BASELINE;
                return true;
            case 0:
                ret[0] = DominantBaseline.AUTO;
                return true;
        }
        throw new ArgumentException2("token");
    }

    /**
     * An array whose runtime element type is anything other than DominantBaseline fails this cast
     * with ClassCastException.
     */
    @Override
    public boolean parseKeyword(String text, EnumValue[] ret) {
        return parseKeyword(text, (DominantBaseline[]) ret);
    }

    @Override
    public String getKeyword(EnumValue value) {
        return toKeyword((DominantBaseline) value);
    }
}
