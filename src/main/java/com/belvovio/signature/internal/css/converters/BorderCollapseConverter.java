/*
 * Converts BorderCollapse values to and from the keywords collapse and separate, with toText
 * reading getValue() and tryParse matching normalized text against the static keyword map.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.css.engine.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

/**
 * Keyword converter for type: BorderCollapse
 * 
 */
class BorderCollapseConverter extends KeywordConverter<com.belvovio.signature.internal.c.a.i.internal.enums2.BorderCollapse> {
    private static final StringIndexMap keywords = new StringIndexMap("collapse", "separate");

    /**
     * A null value fails with NullPointerException at getValue(). A value whose number is neither
     * 0 nor 1 raises ArgumentException naming the parameter.
     */
    @Override
    public String toText(com.belvovio.signature.internal.c.a.i.internal.enums2.BorderCollapse value) {
        switch (value.getValue()) {
            case 0:
                return "collapse";
            case 1:
                return "separate";
            default:
                throw new ArgumentException("value");
        }
    }

    /**
     * Only values[0] is written, and only on a match, so an empty array throws
     * ArrayIndexOutOfBoundsException only when the text matches. Any index without a case returns
     * false and leaves the array unchanged.
     */
    @Override
    public boolean tryParse(String text, com.belvovio.signature.internal.c.a.i.internal.enums2.BorderCollapse[] values) {
        switch (keywords.indexOf(StringFormatter.normalize(text))) {
            case 0:
                values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.BorderCollapse.COLLAPSE;
                return true;
            case 1:
                values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.BorderCollapse.SEPARATE;
                return true;
            default:
                return false;
        }
    }
}
