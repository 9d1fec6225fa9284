/*
 * Maps word-break enum values to and from three keywords. format returns the string for a numeric
 * value, and tryParseCss normalizes the input, finds its index in the keyword list and writes the
 * constant into value[0].
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.common.api.impl.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.enums2.WordBreak;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class WordBreakConverter extends KeywordConverter<WordBreak> {
    /**
     * Indices 0 to 2 match format's cases; "keep-all" is index 2 and yields KEEP_ALL.
     */
    private final static StringIndexMap keywords = new StringIndexMap("normal", "break-all", "keep-all");

    @Override
    public String format(WordBreak value) {
        switch (value.getValue()) {
            case 0:
                return "normal";
            case 1:
                return "break-all";
            case 2:
                return "keep-all";
            default:
                // Any numeric value outside 0 to 2 throws an ArgumentException.
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParseCss(String cssKeyword, WordBreak[] value) {
        switch (keywords.indexOf(StringFormatter.normalize(cssKeyword))) {
            case 0: {
                value[0] = WordBreak.NORMAL;
                return true;
            }
            case 1: {
                value[0] = WordBreak.BREAK_ALL;
                return true;
            }
            case 2: {
                value[0] = WordBreak.KEEP_ALL;
                return true;
            }
        }

        // Unrecognized text returns false and leaves value[0] unchanged.
        return false;
    }
}
