/*
 * Converts three-byte colour pixels into packed palette indices, several to a byte, row by row.
 * Each pixel becomes an opaque ARGB value that paletteMap resolves to an index, and indices are
 * ORed into bitBuffer from shiftStart downwards until a byte fills or the row ends.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

public class BitPackingConverter extends PaletteConverter {

    private byte bitBuffer;

    @Override
    protected void convertRowsShifted(byte[] src, int srcOffset, int srcLineSize, int width, int height, byte[] dst, int destOffset, int destLineSize, int shiftStart) {
        for (int y = 0; y < height; ++y) {
            int row = srcOffset + sourceRowStride * y;
            int destRow = destOffset + y * destLineSize;
            int shift = shiftStart;
            int x = row;

            for (int blockX = 0; blockX < width; ++blockX) {
                byte red = src[(x++)];
                byte green = src[(x++)];
                byte blue = src[(x++)];

                int argb = 0xFF000000
                        | (red & 255) << 16
                        | (green & 255) << 8
                        | blue & 255;

                int colorIndex = paletteMap.getIndex(argb);
                if (colorIndex > indexMask) {
                    colorIndex = flags;
                }

                // The byte cast drops index bits shifted above bit 7; with 4-bit indices and
                // shiftStart 4, the first pixel lands in the high nibble and the second in the low
                // one.
                bitBuffer = (byte)(bitBuffer & 255 | (byte)(colorIndex << shift) & 255);
                shift -= destBitsPerPixel;

                // The last pixel of a row always flushes, so no byte spans two rows; later bytes
                // restart at unusedBits.
                if (shift < 0 || blockX + 1 == width) {
                    shift = unusedBits;
                    dst[(destRow++)] = bitBuffer;
                    bitBuffer = 0;
                }
            }
        }
    }
}
