/*
 * Packs 24-bit pixels into 16-bit words with five bits per channel, row by row, and writes each
 * word as two bytes, low byte first.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class Rgb888ToRgb555Converter extends PixelConverter {

    /**
     * Equals 31, the largest 5-bit value; it also masks each scaled channel so that it fits in
     * five bits.
     */
    private static final int MAX_5BIT = (1 << 5) - 1;

    private static final int CHANNEL_COUNT = 3;

    public Rgb888ToRgb555Converter(int width, int height, int bpp, PixelFormat2 sourcePixelFormat, Rectangle2 sourceRect, PixelFormat2 targetPixelFormat, int inversionFlags) {
        super(width, height, bpp, sourcePixelFormat, sourceRect.toRectangle(), targetPixelFormat, inversionFlags);
    }

    @Override
    protected void convert(byte[] source, int sourceIndex, int sourceOffset, int width, int height, byte[] target, int targetIndex, int targetBpc) {
        for (int line = 0; line < height; line++) {
            int startIndex = sourceIndex + sourceStride * line;
            int endIndex = line * targetBpc + targetIndex;

            for (int column = 0; column < width; column++) {
                // The source position is recomputed from the row start and the column at three
                // bytes per pixel. The divisor below is 255 / 31, so 255 maps to 31, and 128 maps
                // to 15.56 + 0.5, which truncates to 16.
                int index = CHANNEL_COUNT * column + startIndex;
                // scales each 8-bit channel to 5 bits with rounding
                int r = MAX_5BIT & (int) ((source[index++] & 0xFF) / 8.225806451612904 + 0.5);
                int g = MAX_5BIT & (int) ((source[index++] & 0xFF) / 8.225806451612904 + 0.5);
                int b = MAX_5BIT & (int) ((source[index] & 0xFF) / 8.225806451612904 + 0.5);

                // The first source byte fills bits 0-4, the second fills bits 5-9 and the third
                // fills bits 10-14, so bit 15 stays 0; for example, 31, 0, 0 gives 0x001F.
                int rgb555 = r | (g << 5) | (b << 10);

                // The word is written little-endian, so 0x001F is stored as 0x1F followed by 0x00.
                target[endIndex++] = (byte) (rgb555 & 0xFF);
                target[endIndex++] = (byte) ((rgb555 & (0xFF << 8)) >> 8);
            }
        }
    }
}
