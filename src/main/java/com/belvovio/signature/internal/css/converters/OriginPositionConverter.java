/*
 * Converts between the five origin position keywords and OriginPosition values, but unlike the
 * other converters here, the two directions use different numberings. Parsing uses the position in
 * the keyword list, while format uses getValue() in the order left, right, top, bottom, center.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.html.css.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.enums2.OriginPosition;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class OriginPositionConverter extends KeywordConverter<OriginPosition> {
    // Keywords are listed alphabetically, not in the order of the values.
    private static final StringIndexMap keywords = new StringIndexMap(
            "bottom",
            "center",
            "left",
            "right",
            "top"
    );

    @Override
    public String format(OriginPosition value) {
        // Any number outside 0 to 4 throws ArgumentException, and a null value fails on
        // getValue().
        switch (value.getValue()) {
            case 0:
                return "left";
            case 1:
                return "right";
            case 2:
                return "top";
            case 3:
                return "bottom";
            case 4:
                return "center";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String text, OriginPosition[] result) {
        // Example trace: "left" sits at index 2 in the list and parses to LEFT, whereas format
        // returns "left" for getValue() 0. When editing, match each case to the other switch by
        // keyword name, not by number.
        switch (keywords.indexOf(StringFormatter.normalize(text))) {
            case 0:
                result[0] = OriginPosition.BOTTOM;
                return true;
            case 1:
                result[0] = OriginPosition.CENTER;
                return true;
            case 2:
                result[0] = OriginPosition.LEFT;
                return true;
            case 3:
                result[0] = OriginPosition.RIGHT;
                return true;
            case 4:
                result[0] = OriginPosition.TOP;
                return true;
            default:
                return false;
        }
    }
}
