/*
 * Converts between Alignment values and the keywords start, end, center and stretch. format turns
 * a value's numeric code into its keyword, and tryParse passes text through
 * StringFormatter.normalize, looks up its position in the keyword table and writes the matching
 * constant into the caller's one-slot array.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.thirdparty.html.css.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.enums2.Alignment;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

class AlignmentConverter extends KeywordConverter<Alignment> {

    // Keyword table; tryParse switches on the index of the matched keyword.
    private static final StringIndexMap names = new StringIndexMap(
            "start",
            "end",
            "center",
            "stretch");

    /**
     * Chooses the keyword from value.getValue(), not from the table, so codes 0 to 3 give start,
     * end, center and stretch; a null value throws NullPointerException at getValue.
     */
    @Override
    public String format(Alignment value) {
        switch (value.getValue()) {
            case 0:
                return "start";
            case 1:
                return "end";
            case 2:
                return "center";
            case 3:
                return "stretch";
            // Any code outside 0 to 3 has no keyword and throws ArgumentException naming the
            // parameter.
            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * Sets result[0] and returns true only on a match, so result needs at least one slot; for
     * example, text matching "center" yields index 2 and Alignment.CENTER.
     */
    @Override
    public boolean tryParse(String text, Alignment[] result) {
        switch (names.indexOf(StringFormatter.normalize(text))) {
            case 0:
                result[0] = Alignment.START;
                return true;
            case 1:
                result[0] = Alignment.END;
                return true;
            case 2:
                result[0] = Alignment.CENTER;
                return true;
            case 3:
                result[0] = Alignment.STRETCH;
                return true;
        }

        // Any index the switch does not handle, such as a word missing from the table, leaves
        // result[0] unchanged.
        return false;
    }

}
