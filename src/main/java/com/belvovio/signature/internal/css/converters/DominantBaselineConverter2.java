/*
 * Converts between twelve dominant-baseline keywords and DominantBaseline values. tryParse
 * normalizes the text, looks up its index in a shared static list and stores the matching constant
 * in result[0]; format switches on getValue() to return the keyword. The numbering differs from
 * the alignment-baseline converter in this package: here auto is 0, and central and middle come
 * before after-edge. The two converters therefore cannot share index tables.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.html.css.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.enums2.DominantBaseline;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class DominantBaselineConverter2 extends KeywordConverter<DominantBaseline> {
    /**
     * Order matters: "middle" is at index 5 and parses to MIDDLE, and format returns "middle" for
     * getValue() 5. Reordering this list without updating the switches would parse keywords to the
     * wrong constants.
     */
    private static final StringIndexMap keywords = new StringIndexMap(
            "auto",
            "baseline",
            "before-edge",
            "text-before-edge",
            "central",
            "middle",
            "after-edge",
            "text-after-edge",
            "ideographic",
            "alphabetic",
            "hanging",
            "mathematical"
    );

    @Override
    public String format(DominantBaseline value) {
        // A null value fails on getValue(), and a number outside 0 to 11 throws ArgumentException.
        switch (value.getValue()) {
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
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String text, DominantBaseline[] result) {
        // Only result[0] is written, and only on a match; the caller passes an array of at least
        // one element and reads it only after a true return.
        switch (keywords.indexOf(StringFormatter.normalize(text))) {
            case 0:
                result[0] = DominantBaseline.AUTO;
                return true;
            case 1:
                result[0] = DominantBaseline.BASELINE;
                return true;
            case 2:
                result[0] = DominantBaseline.BEFORE_EDGE;
                return true;
            case 3:
                result[0] = DominantBaseline.TEXT_BEFORE_EDGE;
                return true;
            case 4:
                result[0] = DominantBaseline.CENTRAL;
                return true;
            case 5:
                result[0] = DominantBaseline.MIDDLE;
                return true;
            case 6:
                result[0] = DominantBaseline.AFTER_EDGE;
                return true;
            case 7:
                result[0] = DominantBaseline.TEXT_AFTER_EDGE;
                return true;
            case 8:
                result[0] = DominantBaseline.IDEOGRAPHIC;
                return true;
            case 9:
                result[0] = DominantBaseline.ALPHABETIC;
                return true;
            case 10:
                result[0] = DominantBaseline.HANGING;
                return true;
            case 11:
                result[0] = DominantBaseline.MATHEMATICAL;
                return true;
            default:
                return false;
        }
    }
}
