/*
 * Converts between ShiftHandling values and the keywords consider-shifts and disregard-shifts.
 * format maps the value's numeric code to a keyword. tryParse passes text through
 * StringFormatter.normalize, finds its index in the keyword table and stores the matching constant
 * in result[0], following the same order as format.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.thirdparty.html.css.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.enums2.ShiftHandling;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

class ShiftHandlingConverter extends KeywordConverter<ShiftHandling> {

    // Keyword table; tryParse switches on the index of the matched keyword.
    private static final StringIndexMap names = new StringIndexMap(
            "consider-shifts",
            "disregard-shifts");

    /**
     * Code 0 gives consider-shifts and code 1 gives disregard-shifts.
     */
    @Override
    public String format(ShiftHandling value) {
        switch (value.getValue()) {
            case 0:
                return "consider-shifts";
            case 1:
                return "disregard-shifts";
            // Any other code has no keyword and throws ArgumentException.
            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * Text matching "disregard-shifts" is index 1 and yields ShiftHandling.DISREGARD_SHIFTS;
     * result needs at least one slot.
     */
    @Override
    public boolean tryParse(String text, ShiftHandling[] result) {
        switch (names.indexOf(StringFormatter.normalize(text))) {
            case 0:
                result[0] = ShiftHandling.CONSIDER_SHIFTS;
                return true;
            case 1:
                result[0] = ShiftHandling.DISREGARD_SHIFTS;
                return true;
        }

        // No match returns false without writing result.
        return false;
    }

}
