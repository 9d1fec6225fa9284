/*
 * Converts the absolute font-size keywords between CSS text and AbsoluteSize values. toCss picks a
 * keyword from the value's numeric code, and parse lowercases the input, finds its position in the
 * keywords map and writes the matching constant into the caller's one-element array. Codes 0 to 7
 * and map positions 0 to 7 run in the same order, smallest to largest.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.markup.style.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.markup.style.internal.enums2.AbsoluteSize;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

public class FontSizeConverter extends KeywordConverter<AbsoluteSize> {

    @Override
    public String toCss(AbsoluteSize value) {
        // Only codes 0 through 7 have a keyword. Any other code throws ArgumentException instead
        // of returning null.
        switch (value.getValue()) {
            case 0:
                return "xx-small";
            case 1:
                return "x-small";
            case 2:
                return "small";
            case 3:
                return "medium";
            case 4:
                return "large";
            case 5:
                return "x-large";
            case 6:
                return "xx-large";
            case 7:
                return "xxx-large";
            default:
                throw new ArgumentException("value");

        }
    }

    /**
     * parse switches on positions in this list, so inserting or reordering an entry shifts every
     * case after it.
     */
    private static final StringIndexMap keywords = new StringIndexMap("xx-small", "x-small", "small", "medium",
            "large", "x-large", "xx-large", "xxx-large");

    @Override
    public boolean parse(String keyword, AbsoluteSize[] value) {
        // Lowercasing first makes the match case-insensitive: "X-Large" becomes "x-large", which
        // sits at position 5 and gives X_LARGE.
        switch (keywords.indexOf(StringFormatter.toLower(keyword))) {
            case 0:
                value[0] = AbsoluteSize.XX_SMALL;
                return true;
            case 1:
                value[0] = AbsoluteSize.X_SMALL;
                return true;
            case 2:
                value[0] = AbsoluteSize.SMALL;
                return true;
            case 3:
                value[0] = AbsoluteSize.MEDIUM;
                return true;
            case 4:
                value[0] = AbsoluteSize.LARGE;
                return true;
            case 5:
                value[0] = AbsoluteSize.X_LARGE;
                return true;
            case 6:
                value[0] = AbsoluteSize.XX_LARGE;
                return true;
            case 7:
                value[0] = AbsoluteSize.XXX_LARGE;
                return true;

            // When nothing matches, value[0] keeps whatever the caller put there and false is
            // returned.
            default:
                return false;
        }
    }
}
