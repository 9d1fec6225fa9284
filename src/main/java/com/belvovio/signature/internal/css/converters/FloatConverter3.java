/*
 * Converts Choice4 values to and from the keywords left, right, both and none. toText switches on
 * getValue() and throws ArgumentException for numbers outside 0 to 3. tryParse normalizes the
 * text, finds its index in the alphabetical keyword map, and stores the matching constant in
 * values[0].
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.css.engine.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

/**
 * Keyword converter for type: Float
 * 
 */
class FloatConverter3 extends KeywordConverter<com.belvovio.signature.internal.c.a.i.internal.enums2.Choice4> {
    /**
     * Alphabetical order gives both 0, left 1, none 2, right 3, while toText numbers left 0, right
     * 1, both 2, none 3. For example, "left" parses via case 1 to Choice4.LEFT.
     */
    private static final StringIndexMap keywords = new StringIndexMap("both", "left", "none", "right");

    @Override
    public String toText(com.belvovio.signature.internal.c.a.i.internal.enums2.Choice4 value) {
        switch (value.getValue()) {
            case 0:
                return "left";
            case 1:
                return "right";
            case 2:
                return "both";
            case 3:
                return "none";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String text, com.belvovio.signature.internal.c.a.i.internal.enums2.Choice4[] values) {
        // Any index without a case returns false and leaves the array unchanged.
        switch (keywords.indexOf(StringFormatter.normalize(text))) {
            case 0:
                values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.Choice4.BOTH;
                return true;
            case 1:
                values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.Choice4.LEFT;
                return true;
            case 2:
                values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.Choice4.NONE;
                return true;
            case 3:
                values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.Choice4.RIGHT;
                return true;
            default:
                return false;
        }
    }
}
