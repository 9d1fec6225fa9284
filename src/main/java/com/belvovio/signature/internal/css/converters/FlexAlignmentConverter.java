/*
 * Converts between FlexAlignment values and the keywords flex-start, flex-end, center,
 * space-between and space-around. format maps the value's numeric code to its keyword. tryParse
 * passes text through StringFormatter.normalize, finds its index in the keyword table and stores
 * the matching constant in the caller's single-slot array. The keyword table and both switches
 * keep one shared order, so reordering one without the others changes what text parses to.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.thirdparty.html.css.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.enums2.FlexAlignment;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

class FlexAlignmentConverter extends KeywordConverter<FlexAlignment> {

    // Keyword table; tryParse switches on the index of the matched keyword.
    private static final StringIndexMap names = new StringIndexMap(
            "flex-start",
            "flex-end",
            "center",
            "space-between",
            "space-around");

    /**
     * Codes 0 to 4 map to flex-start, flex-end, center, space-between and space-around; the table
     * is not consulted here.
     */
    @Override
    public String format(FlexAlignment value) {
        switch (value.getValue()) {
            case 0:
                return "flex-start";
            case 1:
                return "flex-end";
            case 2:
                return "center";
            case 3:
                return "space-between";
            case 4:
                return "space-around";
            // Codes beyond 4 or below 0 throw ArgumentException.
            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * Text matching "space-between" resolves to index 3 and stores FlexAlignment.SPACE_BETWEEN in
     * result[0]; result needs at least one slot.
     */
    @Override
    public boolean tryParse(String text, FlexAlignment[] result) {
        switch (names.indexOf(StringFormatter.normalize(text))) {
            case 0:
                result[0] = FlexAlignment.FLEX_START;
                return true;
            case 1:
                result[0] = FlexAlignment.FLEX_END;
                return true;
            case 2:
                result[0] = FlexAlignment.CENTER;
                return true;
            case 3:
                result[0] = FlexAlignment.SPACE_BETWEEN;
                return true;
            case 4:
                result[0] = FlexAlignment.SPACE_AROUND;
                return true;
        }

        // Text outside the five keywords returns false and leaves result[0] unchanged.
        return false;
    }

}
