/*
 * Converts BorderWidth values to and from the keywords thin, medium and thick, with toText
 * switching on getValue() and tryParse matching normalized text against the static keyword map.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.css.engine.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

/**
 * Keyword converter for type: BorderWidth
 * 
 */
class BorderWidthConverter extends KeywordConverter<com.belvovio.signature.internal.c.a.i.internal.enums2.BorderWidth> {
    /**
     * The map is alphabetical (medium 0, thick 1, thin 2), while toText numbers thin 0, medium 1,
     * thick 2. Map indices and enum numbers therefore differ: "thin" parses through case 2 even
     * though toText emits it for value 0.
     */
    private static final StringIndexMap keywords = new StringIndexMap("medium", "thick", "thin");

    @Override
    public String toText(com.belvovio.signature.internal.c.a.i.internal.enums2.BorderWidth value) {
        // Numbers other than 0, 1 and 2 throw ArgumentException.
        switch (value.getValue()) {
            case 0:
                return "thin";
            case 1:
                return "medium";
            case 2:
                return "thick";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String text, com.belvovio.signature.internal.c.a.i.internal.enums2.BorderWidth[] values) {
        switch (keywords.indexOf(StringFormatter.normalize(text))) {
            case 0:
                values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.BorderWidth.MEDIUM;
                return true;
            case 1:
                values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.BorderWidth.THICK;
                return true;
            case 2:
                values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.BorderWidth.THIN;
                return true;
            default:
                return false;
        }
    }
}
