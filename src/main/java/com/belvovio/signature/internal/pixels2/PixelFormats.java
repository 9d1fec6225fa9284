/*
 * Converts between packed ARGB ints and ColorValue arrays, and widens 8-bit ARGB channels to 16
 * bits. The two cached ints are read once, at class load, from ColorValue's default and alternate
 * colors.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class PixelFormats {
    private final static int defaultFormat = ColorValue.getDefaultColor().toArgb();
    private final static int alternateFormat = ColorValue.getAlternateColor().toArgb();

    public static int getDefaultFormat() {
        return defaultFormat;
    }

    public static int getAlternateFormat() {
        return alternateFormat;
    }

    public static ColorValue[] toPixelFormats(int[] intValues) {
        // Both conversions return null for null input and keep the array length and element order.
        if (intValues == null) return null;
        final ColorValue[] pixelFormats = (ColorValue[]) (Object) SystemArray.wrap(SystemArray.createInstance(TypeHelper.getType(ColorValue.class), intValues.length));
        for (int i = 0; i < pixelFormats.length; i++) {
            ColorValue.fromArgb(intValues[i]).copyTo(pixelFormats[i]);
        }

        return pixelFormats;
    }

    public static int[] toIntValues(ColorValue[] pixelFormats) {
        if (pixelFormats == null) return null;
        final int[] intValues = new int[pixelFormats.length];
        for (int i = 0; i < intValues.length; i++) {
            intValues[i] = pixelFormats[i].toArgb();
        }

        return intValues;
    }

    public static long expandColor(int source) {
        long a = (source >> 24) & 0xFF;
        long r = (source >> 16) & 0xFF;
        long g = (source >> 8) & 0xFF;
        long b = (source) & 0xFF;

        // Each 8-bit channel is widened by repeating it in both bytes, so 0xAB becomes 0xABAB and
        // 0xFF maps to 0xFFFF.
        a = (a << 8) | a;
        r = (r << 8) | r;
        g = (g << 8) | g;
        b = (b << 8) | b;

        // Alpha goes in bits 48–63, then red, green and blue follow. For example, 0x80FF0000 gives
        // 0x8080FFFF00000000; the & 0xFF masks stop the sign of the shifted int from spreading.
        return (a << 48) | (r << 32) | (g << 16) | b;
    }
}
