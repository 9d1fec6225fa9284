/*
 * Converts the relative font-size keywords "smaller" and "larger" to and from RelativeSize values.
 * parse lowercases its input and reports success through its return value, with the result in slot
 * 0 of the caller's array.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.markup.style.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.markup.style.internal.enums2.RelativeSize;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class RelativeSizeConverter extends KeywordConverter<RelativeSize> {
    @Override
    public String toCss(RelativeSize value) {
        // Code 0 gives "larger" and code 1 "smaller". Other codes throw ArgumentException.
        switch (value.getValue()) {
            case 0:
                return "larger";
            case 1:
                return "smaller";
            default:
                throw new ArgumentException("value");

        }
    }

    /**
     * "smaller" is position 0 here, the reverse of the toCss codes. parse maps each position to a
     * constant by name.
     */
    private static final StringIndexMap keywords = new StringIndexMap("smaller", "larger");

    @Override
    public boolean parse(String keyword, RelativeSize[] value) {
        // For example, "Larger" lowercases to "larger" at position 1, so LARGER is stored.
        switch (keywords.indexOf(StringFormatter.toLower(keyword))) {
            case 0:
                value[0] = RelativeSize.SMALLER;
                return true;
            case 1:
                value[0] = RelativeSize.LARGER;
                return true;

            // A miss returns false and leaves value[0] alone.
            default:
                return false;
        }
    }
}
