/*
 * Converts between twelve alignment-baseline keyword strings and AlignmentBaseline values.
 * tryParse runs the text through StringFormatter.normalize, looks it up in a shared static keyword
 * list and turns the position it finds into a constant. format goes the other way by switching on
 * getValue(). Keyword positions in the list and the case numbers in both switches follow the same
 * order, so adding or moving a keyword means changing all three places.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.html.css.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.enums2.AlignmentBaseline;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class AlignmentBaselineConverter2 extends KeywordConverter<AlignmentBaseline> {
    /**
     * The list is static, so it is built once and shared by every instance; a keyword's position
     * is its parse index, for example "central" at 6 gives CENTRAL.
     */
    private static final StringIndexMap keywords = new StringIndexMap(
            "baseline",
            "use-script",
            "before-edge",
            "text-before-edge",
            "after-edge",
            "text-after-edge",
            "central",
            "middle",
            "ideographic",
            "alphabetic",
            "hanging",
            "mathematical"
    );

    @Override
    public String format(AlignmentBaseline value) {
        // The keyword is picked from the number getValue() returns; a null value fails on that
        // call, and a number outside 0 to 11 throws ArgumentException instead of returning a
        // string.
        switch (value.getValue()) {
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
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String text, AlignmentBaseline[] result) {
        // Only result[0] is written, and only on a match, which returns true. When the normalized
        // text is not in the list, the default branch returns false and leaves result[0] as the
        // caller set it, so the caller must pass an array of at least one element.
        switch (keywords.indexOf(StringFormatter.normalize(text))) {
            case 0:
                result[0] = AlignmentBaseline.BASELINE;
                return true;
            case 1:
                result[0] = AlignmentBaseline.USE_SCRIPT;
                return true;
            case 2:
                result[0] = AlignmentBaseline.BEFORE_EDGE;
                return true;
            case 3:
                result[0] = AlignmentBaseline.TEXT_BEFORE_EDGE;
                return true;
            case 4:
                result[0] = AlignmentBaseline.AFTER_EDGE;
                return true;
            case 5:
                result[0] = AlignmentBaseline.TEXT_AFTER_EDGE;
                return true;
            case 6:
                result[0] = AlignmentBaseline.CENTRAL;
                return true;
            case 7:
                result[0] = AlignmentBaseline.MIDDLE;
                return true;
            case 8:
                result[0] = AlignmentBaseline.IDEOGRAPHIC;
                return true;
            case 9:
                result[0] = AlignmentBaseline.ALPHABETIC;
                return true;
            case 10:
                result[0] = AlignmentBaseline.HANGING;
                return true;
            case 11:
                result[0] = AlignmentBaseline.MATHEMATICAL;
                return true;
            default:
                return false;
        }
    }
}
