/*
 * Converts between an optional MathValueElement and an int, treating null and 0 as the same value
 * both ways.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.MathValueElement;

class ObjectIntConverter {
    public static int toInt(MathValueElement value) {
        if (value == null) {
            return 0;
        }

        return value.getValue();
    }

    public static MathValueElement fromInt(int value) {
        // 0 maps back to null, so 0 and null round-trip.
        if (value == 0) {
            return null;
        }

        MathValueElement elem = new MathValueElement();
        elem.setValue(value);
        return elem;
    }
}
