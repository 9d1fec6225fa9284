/*
 * Converts Choice2 values to and from the keywords top and bottom. toText returns "top" for
 * getValue() 0 and "bottom" for 1, and tryParse looks up normalized text in the keyword map.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.css.engine.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

/**
 * Keyword converter for type: CaptionSide
 * 
 */
class CaptionSideConverter extends KeywordConverter<com.belvovio.signature.internal.c.a.i.internal.enums2.Choice2> {
    /**
     * Index order is bottom 0, top 1, the reverse of toText's numbering, so "top" parses through
     * case 1 to Choice2.TOP.
     */
    private static final StringIndexMap keywords = new StringIndexMap("bottom", "top");

    @Override
    public String toText(com.belvovio.signature.internal.c.a.i.internal.enums2.Choice2 value) {
        switch (value.getValue()) {
            case 0:
                return "top";
            case 1:
                return "bottom";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String text, com.belvovio.signature.internal.c.a.i.internal.enums2.Choice2[] values) {
        // Any index without a case returns false without touching values.
        switch (keywords.indexOf(StringFormatter.normalize(text))) {
            case 0:
                values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.Choice2.BOTTOM;
                return true;
            case 1:
                values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.Choice2.TOP;
                return true;
            default:
                return false;
        }
    }
}
