/*
 * Converts between Hyphenation values and the keywords none, manual and auto. format maps the
 * value's numeric code to a keyword, and tryParse passes text through StringFormatter.normalize,
 * finds its index in the keyword table and stores the constant in result[0]; the table and both
 * switches share one order.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.thirdparty.html.css.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.enums2.Hyphenation;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

class HyphenationConverter extends KeywordConverter<Hyphenation> {

    // Keyword table; tryParse switches on the index of the matched keyword.
    private static final StringIndexMap names = new StringIndexMap(
            "none",
            "manual",
            "auto");

    /**
     * Codes 0 to 2 give none, manual and auto; a null value fails at getValue.
     */
    @Override
    public String format(Hyphenation value) {
        switch (value.getValue()) {
            case 0:
                return "none";
            case 1:
                return "manual";
            case 2:
                return "auto";
            // Other codes throw ArgumentException.
            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * Text matching "manual" is index 1 and yields Hyphenation.MANUAL; result needs at least one
     * slot.
     */
    @Override
    public boolean tryParse(String text, Hyphenation[] result) {
        switch (names.indexOf(StringFormatter.normalize(text))) {
            case 0:
                result[0] = Hyphenation.NONE;
                return true;
            case 1:
                result[0] = Hyphenation.MANUAL;
                return true;
            case 2:
                result[0] = Hyphenation.AUTO;
                return true;
        }

        // Without a match, result[0] is not written.
        return false;
    }

}
