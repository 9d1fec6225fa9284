/*
 * Converts 4-byte source pixels to 16-bit 5-5-5 pixels: the fourth byte of each pixel is dropped
 * and each of the first three bytes is scaled to 5 bits. Each result is written as two bytes, low
 * byte first, at rows spaced by the destLineSize argument.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

/**
 * The class to convert 32 bit pixels to 15 bit ones.
 */
public class Rgb32ToRgb555Converter extends PixelConverter {
    private static final int FIVE_BIT_MASK = 31;
    private static final int BYTES_PER_PIXEL = 4;

    /**
     * The superclass keeps its own copy of the bounds and validates both line sizes before any
     * conversion.
     */
    public Rgb32ToRgb555Converter(
            int width,
            int height,
            int sourceLineSize,
            PixelFormat2 sourceFormat,
            Rectangle2 bounds,
            PixelFormat2 destFormat, int destinationLineSize) {
        super(width, height, sourceLineSize, sourceFormat, bounds.copy(),
                destFormat, destinationLineSize);
    }

    @Override
    protected void convertRows(
            byte[] source,
            int sourceStart,
            int sourceStartBit,
            int width,
            int height,
            byte[] destinationData,
            int dataOffset,
            int destLineSize) {
        for (int y = 0; y < height; y++) {
            int sourceOffset = sourceStart + y * this.sourceLineSize;
            int destinationOffset = y * destLineSize + dataOffset;
            // The offset++ in the loop update skips the fourth source byte, so pixels are four
            // bytes apart.
            for (int x = 0, offset = sourceOffset; x < width; x++, offset++) {
                byte first = source[offset++];
                byte second = source[offset++];
                byte third = source[offset++];
                // Each 8 bit channel is scaled to 5 bits with rounding.
                int value = (FIVE_BIT_MASK & (int) ((third & 0xff) / 8.225806451612904 + 0.5))
                        | (FIVE_BIT_MASK & (int) ((second & 0xff) / 8.225806451612904 + 0.5)) << 5
                        | (FIVE_BIT_MASK & (int) ((first & 0xff) / 8.225806451612904 + 0.5)) << 10;
                // The low byte is written first: all-255 input gives value 0x7FFF, stored as 0xFF
                // then 0x7F.
                destinationData[destinationOffset++] = (byte) (value & 0xff);
                destinationData[destinationOffset++] = (byte) ((value & 0xff00) >> 8);
            }
        }
    }
}
