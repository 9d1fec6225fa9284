/*
 * Builds grayscale palettes of 16 or 256 levels, from dark to light or, when inverted, light to
 * dark. Both are created with hasAlpha false.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging;

import com.belvovio.signature.internal.c.a.a.g.arrays.ArrayUtils;
import com.belvovio.signature.internal.codec.PixelSource;

public class PaletteFactory {
    public static PixelSource createSmallGrayPalette(boolean invert) {
        int[] unsignedColors = ArrayUtils.newIntArray(16);
        // Steps of 17 span the range in 16 entries: 0, 17, ... 255, since 15 × 17 = 255. When
        // inverted they run 255, 238, ... 0.
        int componentTemp = invert ? 255 : 0;
        int step = invert ? -17 : 17;
        for (int i = 0; i < 16; i++) {
            unsignedColors[i] = ColorHelper.toArgb(ColorHelper.toColor(componentTemp, componentTemp, componentTemp));
            componentTemp += step;
        }

        return new Palette(unsignedColors);
    }

    public static PixelSource createGrayPalette(boolean invert) {
        int[] unsignedColors = ArrayUtils.newIntArray(256);
        // Entry i is gray level i, or 255 - i when inverted.
        if (invert) {
            int componentTemp = 255;
            for (int i = 0; i < 256; i++) {
                unsignedColors[i] = ColorHelper.toArgb(
                        ColorHelper.toColor(componentTemp, componentTemp, componentTemp));
                componentTemp--;
            }
        } else {
            for (int i = 0; i < 256; i++) {
                unsignedColors[i] = ColorHelper.toArgb(ColorHelper.toColor(i, i, i));
            }
        }
        return new Palette(unsignedColors);
    }
}
