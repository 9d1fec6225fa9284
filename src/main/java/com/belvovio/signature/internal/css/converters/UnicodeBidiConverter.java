/*
 * Maps unicode-bidi enum values to and from three CSS keywords. format picks the keyword by
 * numeric value. tryParseCss normalizes the input, finds its index in the keyword list and writes
 * the corresponding constant into the caller's single-slot array.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.common.api.impl.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.enums2.UnicodeBidi;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class UnicodeBidiConverter extends KeywordConverter<UnicodeBidi> {
    /**
     * List indices 0 to 2 match format's cases; "bidi-override" is index 2 and yields
     * BIDI_OVERRIDE.
     */
    private final static StringIndexMap keywords = new StringIndexMap("normal", "embed", "bidi-override");

    @Override
    public String format(UnicodeBidi value) {
        switch (value.getValue()) {
            case 0:
                return "normal";
            case 1:
                return "embed";
            case 2:
                return "bidi-override";
            default:
                // Numeric values outside 0 to 2 throw an ArgumentException.
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParseCss(String cssKeyword, UnicodeBidi[] value) {
        // value must have length at least 1 because a match writes slot 0.
        switch (keywords.indexOf(StringFormatter.normalize(cssKeyword))) {
            case 0: {
                value[0] = UnicodeBidi.NORMAL;
                return true;
            }
            case 1: {
                value[0] = UnicodeBidi.EMBED;
                return true;
            }
            case 2: {
                value[0] = UnicodeBidi.BIDI_OVERRIDE;
                return true;
            }
        }

        // Unmatched text returns false without writing.
        return false;
    }
}
