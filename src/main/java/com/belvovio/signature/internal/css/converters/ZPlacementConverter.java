/*
 * Converts between ZPlacement values and the keywords above, behind, front and back. format picks
 * a keyword from the value's numeric code. tryParse passes text through StringFormatter.normalize,
 * finds its index in the keyword table and writes the matching constant into the caller's one-slot
 * array. The table and both switches list the keywords in the same order.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.thirdparty.html.css.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.thirdparty.html.css.internal.enums2.ZPlacement;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

class ZPlacementConverter extends KeywordConverter<ZPlacement> {

    // Keyword table; tryParse switches on the index of the matched keyword.
    private static final StringIndexMap names = new StringIndexMap(
            "above",
            "behind",
            "front",
            "back");

    /**
     * Codes 0 to 3 give above, behind, front and back; a null value throws NullPointerException at
     * getValue.
     */
    @Override
    public String format(ZPlacement value) {
        switch (value.getValue()) {
            case 0:
                return "above";
            case 1:
                return "behind";
            case 2:
                return "front";
            case 3:
                return "back";
            // Codes outside 0 to 3 throw ArgumentException.
            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * Text matching "front" resolves to index 2 and stores ZPlacement.FRONT; result[0] is written
     * only on a match.
     */
    @Override
    public boolean tryParse(String text, ZPlacement[] result) {
        switch (names.indexOf(StringFormatter.normalize(text))) {
            case 0:
                result[0] = ZPlacement.ABOVE;
                return true;
            case 1:
                result[0] = ZPlacement.BEHIND;
                return true;
            case 2:
                result[0] = ZPlacement.FRONT;
                return true;
            case 3:
                result[0] = ZPlacement.BACK;
                return true;
        }

        // Any unhandled index returns false and leaves result[0] as the caller set it.
        return false;
    }

}
