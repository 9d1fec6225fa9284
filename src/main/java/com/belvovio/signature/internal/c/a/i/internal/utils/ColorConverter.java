/*
 * Converts between the library's Color and Color2, and between colors and packed 32-bit ARGB ints.
 */
package com.belvovio.signature.internal.c.a.i.internal.utils;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.arrays.EmptyArrays;
import com.belvovio.signature.internal.graphics.Color2;

public final class ColorConverter {
    private ColorConverter() {
    }

    /**
     * Checks are made in a fixed order: a known color first, then a named color, then empty. Only
     * if none applies is the color rebuilt from its ARGB value.
     */
    public static Color2 toColorValue(Color color) {
        if (color.isKnownColor()) {
            return Color2.fromKnownColor(
                    color.toKnownColor());
        }
        if (color.isNamedColor()) {
            return Color2.fromName(color.getName());
        }
        if (color.isEmpty()) {
            return Color2.EMPTY;
        }

        return Color2.fromArgb(color.toArgb());
    }

    /**
     * A null input returns the shared empty int array. A null element throws NullPointerException.
     */
    public static int[] toArgbArray(Color[] colors) {
        if (colors == null)
            return EmptyArrays.INTS;
        final int[] result;
        result = new int[colors.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = colors[i].toArgb();
        }
        return result;
    }

    /**
     * Each component must be between 0 and 255, or ArgumentOutOfRangeException is thrown. For
     * example, (255,16,32,48) packs to 0xFF102030.
     */
    public static int packArgb(final int alpha, final int red, final int green, final int blue) {
        checkComponent(alpha, "alpha");
        checkComponent(red, "red");
        checkComponent(green, "green");
        checkComponent(blue, "blue");
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }

    /**
     * The buffer needs at least four slots. Each left shift by 8 moves the next byte into the top
     * position. For example, 0x80FF0010 unpacks to [128,255,0,16] in alpha, red, green, blue
     * order.
     */
    public static void unpackArgb(int color, final int[] pBufArgb) {
        pBufArgb[0] = (color >>> 24) & 0xFF;
        color <<= 8;
        pBufArgb[1] = (color >> 24) & 0xFF;
        color <<= 8;
        pBufArgb[2] = (color >> 24) & 0xFF;
        color <<= 8;
        pBufArgb[3] = (color >> 24) & 0xFF;
    }

    private static void checkComponent(final int component, final String name) {
        if (component < 0 || component > 0xFF) {
            throw new ArgumentOutOfRangeException("name: " + name + ", value: " + component);
        }
    }
}
