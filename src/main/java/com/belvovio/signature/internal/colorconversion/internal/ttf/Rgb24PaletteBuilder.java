/*
 * Builds a 256-entry table that maps each packed source byte to three bytes per contained pixel.
 * The palette index is taken from the high bits down, and the palette color's bits 16-23, 8-15 and
 * 0-7 are written in that order.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

public class Rgb24PaletteBuilder extends PackedPaletteConverter {

    @Override
    protected byte[][] buildLookup(int[] palette) {
        byte[][] result = new byte[256][];
        int bytesPerEntry = bytesPerRow * pixelsPerByte;

        for (int i = 0; i < 256; i++) {
            result[i] = new byte[bytesPerEntry];
            int index = 0;

            for (int pixel = 0; pixel < pixelsPerByte; pixel++) {
                int shift = 8 - (pixel + 1) * srcBitsPerPixel;
                int idx = (i >> shift) & indexMask;
                int color = palette[idx];

                byte r = (byte) ((color >> 16) & 0xFF);
                byte g = (byte) ((color >> 8) & 0xFF);
                byte b = (byte) (color & 0xFF);

                result[i][index++] = r;
                result[i][index++] = g;
                result[i][index++] = b;
            }
        }

        return result;
    }
}
