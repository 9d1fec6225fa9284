/*
 * Converts between FontWeight values and the keywords bold, bolder, lighter and normal. format
 * chooses a keyword from the value's numeric code, and tryParse passes text through
 * StringFormatter.normalize and maps its index in the keyword table to a constant. The two use
 * different orders: code 0 formats as "normal", while "normal" sits at index 3 of the table.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.thirdparty.html.css.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.thirdparty.html.css.internal.enums2.FontWeight;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

class FontWeightConverter extends KeywordConverter<FontWeight> {

    // Keyword table; tryParse switches on the index of the matched keyword.
    private static final StringIndexMap names = new StringIndexMap(
            "bold",
            "bolder",
            "lighter",
            "normal");

    /**
     * Codes 0 to 3 give normal, bold, bolder and lighter, an order separate from the table's, so
     * edit this switch on its own terms.
     */
    @Override
    public String format(final FontWeight value) {
        switch (value.getValue()) {
            case 0:
                return "normal";
            case 1:
                return "bold";
            case 2:
                return "bolder";
            case 3:
                return "lighter";
            // Any other code throws ArgumentException.
            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * Cases follow the table order, so text matching "normal" hits index 3 and yields
     * FontWeight.NORMAL, while "bold" hits index 0.
     */
    @Override
    public boolean tryParse(String text, FontWeight[] result) {
        switch (names.indexOf(StringFormatter.normalize(text))) {
            case 0:
                result[0] = FontWeight.BOLD;
                return true;
            case 1:
                result[0] = FontWeight.BOLDER;
                return true;
            case 2:
                result[0] = FontWeight.LIGHTER;
                return true;
            case 3:
                result[0] = FontWeight.NORMAL;
                return true;
        }

        // No match leaves result[0] unchanged.
        return false;
    }

}
