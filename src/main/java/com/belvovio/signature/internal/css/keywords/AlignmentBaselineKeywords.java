/*
 * Maps alignment-baseline keywords to AlignmentBaseline constants and back, for callers that go
 * through the EnumValue-based getKeyword and parseKeyword. Parsing lowercases the text, finds its
 * index in a twelve-entry static table and switches on that index. Printing switches on getValue()
 * and returns the literal at the same position. The class is package-private, so only code in this
 * package can reach it directly.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.rendering.html.css.engine.cssenum.AlignmentBaseline;
import com.belvovio.signature.internal.rendering.html.css.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.rendering.html.css.engine.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class AlignmentBaselineKeywords extends AbstractHandler {
    /**
     * Twelve entries, indexes 0 to 11; the order must match both switches, since each names
     * positions by number rather than by keyword.
     */
    private static final KeywordTable keywords = new KeywordTable(
        "baseline", "use-script", "before-edge", "text-before-edge", "after-edge", "text-after-edge", "central", "middle", "ideographic", "alphabetic", "hanging", "mathematical"
    );

    /**
     * Values 0 to 11 return the table entry at that position, so 5 gives "text-after-edge"; any
     * other value throws ArgumentException2 with "value".
     */
    public String toKeyword(AlignmentBaseline behaviour) {
        switch (behaviour.getValue()) {
            case 0:
                return "baseline";
            case 1:
                return "use-script";
            case 2:
                return "before-edge";
            case 3:
                return "text-before-edge";
            case 4:
                return "after-edge";
            case 5:
                return "text-after-edge";
            case 6:
                return "central";
            case 7:
                return "middle";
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
     * "Text-After-Edge" lowercases to "text-after-edge", which is index 5, so ret[0] becomes
     * AlignmentBaseline.TEXT_AFTER_EDGE and true is returned. There is no false path: an index
     * with no case, including whatever indexOf yields for unlisted text, ends in
     * ArgumentException2 with "token". ret needs at least one slot.
     */
    public boolean parseKeyword(String text, AlignmentBaseline[] ret) {
        int index = keywords.indexOf(StringUtils.toLowerInvariant(text));

        switch(index) {
            case 11:
                ret[0] = AlignmentBaseline.MATHEMATICAL;
                return true;
            case 10:
                ret[0] = AlignmentBaseline.HANGING;
                return true;
            case 9:
                ret[0] = AlignmentBaseline.ALPHABETIC;
                return true;
            case 8:
                ret[0] = AlignmentBaseline.IDEOGRAPHIC;
                return true;
            case 7:
                ret[0] = AlignmentBaseline.MIDDLE;
                return true;
            case 6:
                ret[0] = AlignmentBaseline.CENTRAL;
                return true;
            case 5:
                ret[0] = AlignmentBaseline.TEXT_AFTER_EDGE;
                return true;
            case 4:
                ret[0] = AlignmentBaseline.AFTER_EDGE;
                return true;
            case 3:
                ret[0] = AlignmentBaseline.TEXT_BEFORE_EDGE;
                return true;
            case 2:
                ret[0] = AlignmentBaseline.BEFORE_EDGE;
                return true;
            case 1:
                ret[0] = AlignmentBaseline.USE_SCRIPT;
                return true;
            case 0:
                ret[0] = AlignmentBaseline.BASELINE;
                return true;
        }
        throw new ArgumentException2("token");
    }

    /**
     * Both overrides downcast; an array or value of another EnumValue type throws
     * ClassCastException before any lookup happens.
     */
    @Override
    public boolean parseKeyword(String text, EnumValue[] ret) {
        return parseKeyword(text, (AlignmentBaseline[]) ret);
    }

    @Override
    public String getKeyword(EnumValue value) {
        return toKeyword((AlignmentBaseline) value);
    }
}
