/*
 * Converts the two transform-style values to and from the keywords "flat" and "preserve-3d".
 * format switches on the numeric value, and tryParseCss normalizes the text and maps its list
 * index to a constant in value[0].
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.common.api.impl.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.enums2.TransformStyle;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class TransformStyleConverter extends KeywordConverter<TransformStyle> {
    /**
     * Index 0 is "flat" and index 1 is "preserve-3d", the same numbering format uses.
     */
    private final static StringIndexMap keywords = new StringIndexMap("flat", "preserve-3d");

    @Override
    public String format(TransformStyle value) {
        switch (value.getValue()) {
            case 0:
                return "flat";
            case 1:
                return "preserve-3d";
            default:
                // Any value other than 0 or 1 throws an ArgumentException.
                throw new ArgumentException("value");
        }
    }

    @Override
    public boolean tryParseCss(String cssKeyword, TransformStyle[] value) {
        switch (keywords.indexOf(StringFormatter.normalize(cssKeyword))) {
            case 0: {
                value[0] = TransformStyle.FLAT;
                return true;
            }
            case 1: {
                value[0] = TransformStyle.PRESERVE_3D;
                return true;
            }
        }

        // An unknown keyword returns false and leaves value[0] as it was.
        return false;
    }
}
