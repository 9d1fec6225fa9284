/*
 * Translates vertical-align enum values to and from eight keywords. format switches on the numeric
 * value. tryParseCss normalizes the text, finds its index in the keyword list and writes the
 * matching constant into value[0]. The two methods number the keywords differently, so neither
 * order can be inferred from the other.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.common.api.impl.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.enums2.VerticalAlign;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class VerticalAlignConverter extends KeywordConverter<VerticalAlign> {
    /**
     * The parse order here (baseline, middle, sub, super, text-top, text-bottom, top, bottom) is
     * not format's numbering: "middle" is list index 1 and yields MIDDLE, while format returns
     * "middle" for value 5. Editing either list needs its own switch checked.
     */
    private final static StringIndexMap keywords = new StringIndexMap("baseline", "middle", "sub", "super", "text-top", "text-bottom", "top", "bottom");

    @Override
    public String format(VerticalAlign value) {
        // Numeric values here follow the enum's getValue, e.g. 3 gives "top" and 7 gives
        // "text-bottom".
        switch (value.getValue()) {
            case 0:
                return "baseline";
            case 1:
                return "sub";
            case 2:
                return "super";
            case 3:
                return "top";
            case 4:
                return "text-top";
            case 5:
                return "middle";
            case 6:
                return "bottom";
            case 7:
                return "text-bottom";
            default:
                // A numeric value outside 0 to 7 throws an ArgumentException.
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParseCss(String cssKeyword, VerticalAlign[] value) {
        // A match overwrites slot 0 of the caller's array, which must hold at least one element.
        switch (keywords.indexOf(StringFormatter.normalize(cssKeyword))) {
            case 0: {
                value[0] = VerticalAlign.BASELINE;
                return true;
            }
            case 1: {
                value[0] = VerticalAlign.MIDDLE;
                return true;
            }
            case 2: {
                value[0] = VerticalAlign.SUB;
                return true;
            }
            case 3: {
                value[0] = VerticalAlign.SUPER;
                return true;
            }
            case 4: {
                value[0] = VerticalAlign.TEXT_TOP;
                return true;
            }
            case 5: {
                value[0] = VerticalAlign.TEXT_BOTTOM;
                return true;
            }
            case 6: {
                value[0] = VerticalAlign.TOP;
                return true;
            }
            case 7: {
                value[0] = VerticalAlign.BOTTOM;
                return true;
            }
        }

        // Unknown text returns false and leaves the array unchanged.
        return false;
    }
}
