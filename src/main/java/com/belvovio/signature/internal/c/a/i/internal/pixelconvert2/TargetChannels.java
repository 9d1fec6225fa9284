/*
 * Converts 4-byte CMYK source pixels to 16-bit 5-5-5 pixels in two steps. Each pixel is first
 * turned into red, green and blue bytes with the same formula as the CMYK converters. Each byte is
 * then scaled to 5 bits and packed with blue in the low bits, red in bits 10-14 and the top bit
 * zero. Each value is written as two bytes, low byte first.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.array.MathUtils;

public class TargetChannels extends PixelConverter {
    private static final int FIVE_BIT_MASK = 31;
    private static final int BYTES_PER_PIXEL = 4;

    /**
     * The superclass copies the bounds and throws ArgumentOutOfRangeException if a line size
     * cannot hold the bounds or the source width.
     */
    public TargetChannels(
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
        int destinationOffset, offset;
        byte blue, green, red;
        double px, py, pk, pa, r, g, b;
        for (int y = 0; y < height; y++) {
            int sourceOffset = sourceStart + y * sourceLineSize;
            destinationOffset = y * destLineSize + dataOffset;
            for (int x = 0; x < width; x++) {
                // The offset is recomputed for each pixel with a fixed stride of 4, which is why
                // no increment follows the K read: x = 3 starts at sourceOffset + 12.
                offset = x * 4 + sourceOffset;

                // C
                px = 1 - ((source[offset] & 0xff) / 255.0);
                offset++;
                // M
                py = 1 - ((source[offset] & 0xff) / 255.0);
                offset++;
                // Y
                pk = 1 - ((source[offset] & 0xff) / 255.0);
                offset++;
                // K
                pa = 1 - ((source[offset] & 0xff) / 255.0);

                // The inversions above cancel the 1 - p factors, so each channel is its byte times
                // K over 255. For example, C = 255, M = Y = 0 and K = 255 give r = 255 and g = b =
                // 0.
                r = MathUtils.max(0, MathUtils.min(255, 255 * (1 - px) * (1 - pa)));
                g = MathUtils.max(0, MathUtils.min(255, 255 * (1 - py) * (1 - pa)));
                b = MathUtils.max(0, MathUtils.min(255, 255 * (1 - pk) * (1 - pa)));

                // Values from 128 to 255 become negative bytes here. The & 0xff below turns them
                // back into 0..255 before scaling.
                red = (byte) r;
                green = (byte) g;
                blue = (byte) b;

                // Each 8 bit channel is scaled to 5 bits with rounding.
                int value = (FIVE_BIT_MASK & (int) ((blue & 0xff) / 8.225806451612904 + 0.5))
                        | (FIVE_BIT_MASK & (int) ((green & 0xff) / 8.225806451612904 + 0.5)) << 5
                        | (FIVE_BIT_MASK & (int) ((red & 0xff) / 8.225806451612904 + 0.5)) << 10;
                // The low byte is written first, so 0x7C00 is stored as 0x00 then 0x7C.
                destinationData[destinationOffset++] = (byte) (value & 0xff);
                destinationData[destinationOffset++] = (byte) ((value & 0xff00) >> 8);
            }
        }
    }
}
