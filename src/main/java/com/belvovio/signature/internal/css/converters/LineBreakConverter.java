/*
 * Converts between LineBreak values and the keywords auto, loose, normal and strict. format
 * chooses a keyword from the value's numeric code. tryParse passes text through
 * StringFormatter.normalize, finds its index in the keyword table and stores the matching constant
 * in the caller's one-element array. The table and both switches use the same order.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.thirdparty.html.css.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.enums2.LineBreak;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

class LineBreakConverter extends KeywordConverter<LineBreak> {

    // Keyword table; tryParse switches on the index of the matched keyword.
    private static final StringIndexMap names = new StringIndexMap(
            "auto",
            "loose",
            "normal",
            "strict");

    /**
     * Codes 0 to 3 give auto, loose, normal and strict; a null value throws NullPointerException
     * at getValue.
     */
    @Override
    public String format(LineBreak value) {
        switch (value.getValue()) {
            case 0:
                return "auto";
            case 1:
                return "loose";
            case 2:
                return "normal";
            case 3:
                return "strict";
            // A code with no keyword throws ArgumentException.
            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * Text matching "strict" resolves to index 3 and stores LineBreak.STRICT; only result[0] is
     * written, and only on a match.
     */
    @Override
    public boolean tryParse(String text, LineBreak[] result) {
        switch (names.indexOf(StringFormatter.normalize(text))) {
            case 0:
                result[0] = LineBreak.AUTO;
                return true;
            case 1:
                result[0] = LineBreak.LOOSE;
                return true;
            case 2:
                result[0] = LineBreak.NORMAL;
                return true;
            case 3:
                result[0] = LineBreak.STRICT;
                return true;
        }

        // Any other index returns false and leaves result[0] as it was.
        return false;
    }

}
