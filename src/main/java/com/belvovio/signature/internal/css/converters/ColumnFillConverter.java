/*
 * Converts Choice2B values to and from the keywords balance and auto, with toText reading
 * getValue() and tryParse normalizing the text and matching it against the static keyword map.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.css.engine.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

/**
 * Keyword converter for type: ColumnFill
 * 
 */
class ColumnFillConverter extends KeywordConverter<com.belvovio.signature.internal.c.a.i.internal.enums2.Choice2B> {
    /**
     * Here the order balance 0, auto 1 matches toText's numbering. tryParse still selects
     * constants by map index, so the two methods line up only while both orders are kept.
     */
    private static final StringIndexMap keywords = new StringIndexMap("balance", "auto");

    @Override
    public String toText(com.belvovio.signature.internal.c.a.i.internal.enums2.Choice2B value) {
        // Any number but 0 or 1 throws ArgumentException.
        switch (value.getValue()) {
            case 0:
                return "balance";
            case 1:
                return "auto";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String text, com.belvovio.signature.internal.c.a.i.internal.enums2.Choice2B[] values) {
        switch (keywords.indexOf(StringFormatter.normalize(text))) {
            case 0:
                values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.Choice2B.BALANCE;
                return true;
            case 1:
                values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.Choice2B.AUTO;
                return true;
            default:
                return false;
        }
    }
}
