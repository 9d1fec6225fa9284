/*
 * Converts between MarkerPosition values and the keywords inside and outside. format uses the
 * value's numeric code, while tryParse passes text through StringFormatter.normalize and uses its
 * index in the keyword table. The two orders are opposite: code 0 formats as "outside", but table
 * index 0 is "inside".
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.thirdparty.html.css.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.enums2.MarkerPosition;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

class MarkerPositionConverter extends KeywordConverter<MarkerPosition> {

    // Keyword table; tryParse switches on the index of the matched keyword.
    private static final StringIndexMap names = new StringIndexMap(
            "inside",
            "outside");

    /**
     * Code 0 gives outside and code 1 gives inside; any other code throws.
     */
    @Override
    public String format(MarkerPosition value) {
        switch (value.getValue()) {
            case 0:
                return "outside";
            case 1:
                return "inside";
            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * Text matching "inside" is index 0 and yields MarkerPosition.INSIDE, and "outside" is index 1
     * and yields OUTSIDE.
     */
    @Override
    public boolean tryParse(String text, MarkerPosition[] result) {
        switch (names.indexOf(StringFormatter.normalize(text))) {
            case 0:
                result[0] = MarkerPosition.INSIDE;
                return true;
            case 1:
                result[0] = MarkerPosition.OUTSIDE;
                return true;
        }

        // No match returns false and leaves result[0] unchanged.
        return false;
    }

}
