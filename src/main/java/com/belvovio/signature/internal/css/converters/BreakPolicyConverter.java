/*
 * Converts between BreakPolicy values and the keywords none, first, last, force-end and allow-end.
 * format maps a value's numeric code to its keyword. tryParse passes text through
 * StringFormatter.normalize, finds its index in the keyword table and stores the matching constant
 * in result[0]. The table, the format cases and the parse cases all list the keywords in the same
 * order, so a new keyword needs an entry in all three places.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.thirdparty.html.css.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.enums2.BreakPolicy;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

class BreakPolicyConverter extends KeywordConverter<BreakPolicy> {

    // Keyword table; tryParse switches on the index of the matched keyword.
    private static final StringIndexMap names = new StringIndexMap(
            "none",
            "first",
            "last",
            "force-end",
            "allow-end");

    /**
     * Switches on value.getValue(), so codes 0 to 4 give none, first, last, force-end and
     * allow-end; a null value fails at getValue.
     */
    @Override
    public String format(BreakPolicy value) {
        switch (value.getValue()) {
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
            // Codes outside 0 to 4 throw ArgumentException instead of returning a default keyword.
            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * Text matching "force-end" gives index 3, which stores BreakPolicy.FORCE_END; result must
     * have at least one slot for that write.
     */
    @Override
    public boolean tryParse(String text, BreakPolicy[] result) {
        switch (names.indexOf(StringFormatter.normalize(text))) {
            case 0:
                result[0] = BreakPolicy.NONE;
                return true;
            case 1:
                result[0] = BreakPolicy.FIRST;
                return true;
            case 2:
                result[0] = BreakPolicy.LAST;
                return true;
            case 3:
                result[0] = BreakPolicy.FORCE_END;
                return true;
            case 4:
                result[0] = BreakPolicy.ALLOW_END;
                return true;
        }

        // Unmatched text leaves result[0] as the caller set it.
        return false;
    }

}
