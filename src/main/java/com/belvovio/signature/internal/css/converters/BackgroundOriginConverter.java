/*
 * Converts BackgroundOrigin values to and from the keywords content-box, padding-box and
 * border-box. toText maps getValue() 0, 1 and 2 to those keywords in that order and throws
 * ArgumentException for any other number. tryParse normalizes the text, finds its index in the
 * static keyword map, and stores the matching constant in values[0].
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.css.engine.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

/**
 * Keyword converter for type: BackgroundOrigin
 * 
 */
class BackgroundOriginConverter extends KeywordConverter<com.belvovio.signature.internal.c.a.i.internal.enums2.BackgroundOrigin> {
    /**
     * Keyword order here is the reverse of BackgroundClipConverter's map: content-box is index 0
     * and border-box is index 2, so the case numbers of the two converters are not
     * interchangeable.
     */
    private static final StringIndexMap keywords = new StringIndexMap("content-box", "padding-box", "border-box");

    @Override
    public String toText(com.belvovio.signature.internal.c.a.i.internal.enums2.BackgroundOrigin value) {
        switch (value.getValue()) {
            case 0:
                return "content-box";
            case 1:
                return "padding-box";
            case 2:
                return "border-box";
            default:
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParse(String text, com.belvovio.signature.internal.c.a.i.internal.enums2.BackgroundOrigin[] values) {
        switch (keywords.indexOf(StringFormatter.normalize(text))) {
            case 0:
                values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.BackgroundOrigin.CONTENT_BOX;
                return true;
            case 1:
                values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.BackgroundOrigin.PADDING_BOX;
                return true;
            case 2:
                values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.BackgroundOrigin.BORDER_BOX;
                return true;
            default:
                return false;
        }
    }
}
