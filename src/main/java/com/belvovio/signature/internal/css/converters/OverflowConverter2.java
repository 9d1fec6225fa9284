/*
 * Converts Overflow2 values to and from the keywords open and closed. toText returns "open" for
 * getValue() 0 and "closed" for 1, and tryParse looks up normalized text in the keyword map.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.css.engine.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

/**
 * Keyword converter for type: Overflow
 * 
 */
class OverflowConverter2 extends KeywordConverter<com.belvovio.signature.internal.c.a.i.internal.enums2.Overflow2> {
    private static final StringIndexMap keywords = new StringIndexMap("open", "closed");

    @Override
    public String toText(com.belvovio.signature.internal.c.a.i.internal.enums2.Overflow2 value) {
        // A null value fails at getValue() with NullPointerException, and any other number throws
        // ArgumentException.
        switch (value.getValue()) {
            case 0:
                return "open";
            case 1:
                return "closed";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String text, com.belvovio.signature.internal.c.a.i.internal.enums2.Overflow2[] values) {
        // Trace: "closed" yields index 1, so CLOSED is stored in values[0] and true is returned.
        // Any index without a case returns false.
        switch (keywords.indexOf(StringFormatter.normalize(text))) {
            case 0:
                values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.Overflow2.OPEN;
                return true;
            case 1:
                values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.Overflow2.CLOSED;
                return true;
            default:
                return false;
        }
    }
}
