/*
 * Builds a 256-entry table that maps every possible packed source byte to the 3-byte pixels it
 * encodes, so a row converts with one lookup per byte. Palette colors are read as 0xRRGGBB ints
 * and stored in blue, green, red order.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

public class Rgb24LookupBuilder extends PackedPaletteConverter {
    @Override
    protected byte[][] buildLookup(int[] paletteColors) {
        final byte[][] lookup = new byte[256][];
        final int bufferSize = bytesPerRow * pixelsPerByte;
        final int mask = indexMask;
        for (int i = 0; i < 256; i++) {
            lookup[i] = new byte[bufferSize];
            int k = 0;
            for (int j = 0; j < pixelsPerByte; j++) {
                // Pixels are taken from the high bits down. With 2 bits per pixel and indexMask 3,
                // j=0 shifts by 6, so byte 0xE4 yields indices 3, 2, 1, 0 in turn.
                int paletteIndex = i >> (8 - ((j + 1) * srcBitsPerPixel)) & mask;
                int paletteColor = paletteColors[paletteIndex];
                byte r = (byte) ((paletteColor >> 16) & 0xFF);
                byte g = (byte) ((paletteColor >> 8) & 0xFF);
                byte b = (byte) (paletteColor & 0xFF);
                lookup[i][k++] = b;
                lookup[i][k++] = g;
                lookup[i][k++] = r;
            }
        }
        return lookup;
    }
}
