/*
 * Converts between NullableColor and Color through their ARGB integer value, mapping a transparent
 * NullableColor to Color.TRANSPARENT.
 */
package com.belvovio.signature.internal.c.a.s.internal.format;

import com.belvovio.signature.internal.c.a.s.internal.colors.NullableColor;
import com.belvovio.signature.internal.c.a.s.internal.drawing.Color;

public class ValueConverter {
    public static Color fromNullableValue(NullableColor value) {
        // A null argument throws NullPointerException at this call; toNullableValue behaves the
        // same way at value.toArgb().
        if (value.isTransparent())
            return Color.TRANSPARENT;
        else
            return Color.fromArgb(value.toArgb());
    }

    public static NullableColor toNullableValue(Color value) {
        return new NullableColor(value.toArgb());
    }
}
