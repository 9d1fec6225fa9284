/*
 * Maps "window", "tab" and "none" to and from Decoration values. Table positions and getValue()
 * codes use the same order, so index 1 ("tab") parses to TAB and code 1 formats back to "tab".
 * tryParse and format cast the generic EnumValue arguments and delegate to parseValue and
 * formatValue.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Decoration;
import com.belvovio.signature.internal.core.layout.style.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.layout.style.css.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class WindowTabModeConverter extends AbstractHandler {
    private static final KeywordTable keywords = new KeywordTable
            (
                    "window", "tab", "none");

    /**
     * Codes 0 to 2 are accepted; anything else, including a negative code, throws
     * ArgumentException2.
     */
    public String formatValue(Decoration value) {
        switch (value.getValue()) {
            case 0:
                return "window";
            case 1:
                return "tab";
            case 2:
                return "none";
            default:
                throw new ArgumentException2("value");
        }
    }

    /**
     * An unmatched normalized keyword throws rather than leaving result[0] unchanged and returning
     * false.
     */
    public boolean parseValue(String value, Decoration[] result) {
        switch (keywords.indexOf(StringUtils.normalize(value))) {
            case 0:
                result[0] = Decoration.WINDOW;
                return true;
            case 1:
                result[0] = Decoration.TAB;
                return true;
            case 2:
                result[0] = Decoration.NONE;
                return true;
            default:
                throw new ArgumentException2("value");
        }
    }

    @Override
    public boolean tryParse(String value, EnumValue[] result) {
        // Fails with ClassCastException unless result is a Decoration[] at runtime.
        return parseValue(value, (Decoration[]) result);
    }

    @Override
    public String format(EnumValue value) {
        return formatValue((Decoration) value);
    }
}
