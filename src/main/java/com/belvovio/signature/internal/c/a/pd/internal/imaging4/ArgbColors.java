/*
 * Converts between packed 32-bit ARGB integers and Color3 values, and packs separate channels into
 * one int. fromRgb and fromArgb check every channel against 0 to 255, pass it through a byte and
 * back to int, and pack it with alpha in the top byte and blue in the lowest. The array helpers
 * map one element at a time and return null for a null array.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging4;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class ArgbColors {
    public static final int MIN_CHANNEL = 0;

    private static final int ALPHA_SHIFT = 24;
    private static final int RED_SHIFT = 16;
    private static final int GREEN_SHIFT = 8;
    private static final int BLUE_SHIFT = 0;

    /**
     * Both values are read from Color3 once, while the class initializes, and the getters below
     * return these cached ints.
     */
    private static final int defaultValue = Color3.getDefaultColor().toArgb();
    private static final int otherValue = Color3.getAlternateColor().toArgb();

    public static int getDefaultValue() {
        return ArgbColors.defaultValue;
    }

    public static int getOtherValue() {
        return ArgbColors.otherValue;
    }

    /**
     * A null array yields null, and an empty array yields an empty one.
     */
    public static Color3[] toColors(int[] argbs) {
        if (argbs == null) {
            return null;
        }
        Color3[] colors = new Color3[argbs.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color3.fromArgb(argbs[i]);
        }
        return colors;
    }

    /**
     * A null array yields null, but a null element makes toArgb throw NullPointerException.
     */
    public static int[] toArgbValues(Color3[] colors) {
        if (colors == null) {
            return null;
        }
        int[] argbs = new int[colors.length];
        for (int i = 0; i < argbs.length; i++) {
            argbs[i] = colors[i].toArgb();
        }
        return argbs;
    }

    public static int fromRgb(int r, int g, int b) {
        // Alpha is fixed at 255, so fromRgb(1, 2, 3) packs to 0xFF010203.
        return fromArgb(0xFF, r, g, b);
    }

    public static int fromArgb(int a, int r, int g, int b) {
        // All four checks run before any packing, in alpha, red, green, blue order, so the
        // exception names the first channel that is out of range.
        checkRange(a, "alpha");
        checkRange(r, "red");
        checkRange(g, "green");
        checkRange(b, "blue");

        int alpha = TypeConverter.toInt32(Byte.valueOf(TypeConverter.toByte(Integer.valueOf(a), 9)), 6);
        int red = TypeConverter.toInt32(Byte.valueOf(TypeConverter.toByte(Integer.valueOf(r), 9)), 6);
        int green = TypeConverter.toInt32(Byte.valueOf(TypeConverter.toByte(Integer.valueOf(g), 9)), 6);
        int blue = TypeConverter.toInt32(Byte.valueOf(TypeConverter.toByte(Integer.valueOf(b), 9)), 6);

        return packArgb(alpha, red, green, blue);
    }

    private static int packArgb(int a, int r, int g, int b) {
        // Example: a=0x80, r=0x10, g=0x20, b=0x30 gives 0x80102030; any alpha of 128 or more sets
        // the sign bit, so the int is negative.
        return a << ALPHA_SHIFT | r << RED_SHIFT | g << GREEN_SHIFT | b << BLUE_SHIFT;
    }

    private static void checkRange(int value, String name) {
        // Both bounds are inclusive: 0 and 255 pass, while -1 and 256 throw.
        if (value < MIN_CHANNEL || value > 255) {
            throw new ArgumentOutOfRangeException2(name);
        }
    }
}
