/*
 * Converts between ControlState values and the keywords auto, normal, active, inactive and
 * disabled. Unlike most converters here, the class is public. format reads the value's numeric
 * code, while tryParse passes text through StringFormatter.normalize and maps its index in the
 * keyword table to a constant. The table and both switches use the same keyword order.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.thirdparty.html.css.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.enums2.ControlState;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

public class ControlStateConverter extends KeywordConverter<ControlState> {

    // Keyword table; tryParse switches on the index of the matched keyword.
    private static final StringIndexMap names = new StringIndexMap(
            "auto",
            "normal",
            "active",
            "inactive",
            "disabled");

    /**
     * Codes 0 to 4 give auto, normal, active, inactive and disabled, in that order; a null value
     * throws NullPointerException at getValue.
     */
    @Override
    public String format(ControlState value) {
        switch (value.getValue()) {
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
            // Any other code is rejected with ArgumentException.
            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * Writes only result[0], and only on a match; for example, text matching "inactive" is at
     * index 3 and yields ControlState.INACTIVE.
     */
    @Override
    public boolean tryParse(String text, ControlState[] result) {
        switch (names.indexOf(StringFormatter.normalize(text))) {
            case 0:
                result[0] = ControlState.AUTO;
                return true;
            case 1:
                result[0] = ControlState.NORMAL;
                return true;
            case 2:
                result[0] = ControlState.ACTIVE;
                return true;
            case 3:
                result[0] = ControlState.INACTIVE;
                return true;
            case 4:
                result[0] = ControlState.DISABLED;
                return true;
        }

        // No match returns false without touching result.
        return false;
    }

}
