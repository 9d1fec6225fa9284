/*
 * Packs 32-bit pixels into 16-bit RGB555 words, stored low byte first. Each source pixel is read
 * as blue, green and red bytes, and its fourth byte is ignored. Each channel is scaled to 5 bits
 * with rounding: red goes in bits 10-14, green in bits 5-9 and blue in bits 0-4. Bit 15 stays
 * zero.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public class Bgr32ToRgb555 extends PixelConverter {
    /**
     * The Constant RGB555_CHANNEL_MASK.
     */
    private static final int RGB555_CHANNEL_MASK = 0x001F;
    /**
     * The Constant BYTES_PER_PIXEL_32BIT.
     */
    private static final int BYTES_PER_PIXEL_32BIT = 4;

    public Bgr32ToRgb555(int sourceOffset, int sourceLineSize, int bitsPerPixel, ColorSpaceType sourceFormat, Rectangle2 sourceRectangle, ColorSpaceType destinationFormat, int destinationBitsPerPixel) {
        super(sourceOffset, sourceLineSize, bitsPerPixel, sourceFormat, sourceRectangle.copy(), destinationFormat, destinationBitsPerPixel);
    }

    @Override
    protected void convertRow(byte[] srcData, int srcOffset, int srcBitOffset, int width, int height, byte[] dstData, int dstOffset, int dstStride) {
        for (int y = 0; y < height; y++) {
            int srcIndex = srcOffset + this.sourceLineSize * y;
            int dstIndex = y * dstStride + dstOffset;

            for (int x = 0; x < width; x++) {
                // The pixel start is recomputed from x with a 4-byte stride, so the fourth byte of
                // each pixel is skipped without being read.
                int srcIndex2 = srcIndex + (x * BYTES_PER_PIXEL_32BIT);
                // Dividing by 255/31 and adding 0.5 rounds to the nearest 5-bit level: 255 gives
                // 31.5 and becomes 31, and 128 gives about 16.06 and becomes 16.
                final double b = (srcData[srcIndex2++] & 0xFF);
                final double g = (srcData[srcIndex2++] & 0xFF);
                final double r = (srcData[srcIndex2] & 0xFF);
                // pack as 5-bit channels: blue low, green middle, red high
                int point = (RGB555_CHANNEL_MASK & (int) ((b / (255 / 31.0)) + 0.5))
                        | ((RGB555_CHANNEL_MASK & (int) ((g / (255 / 31.0)) + 0.5)) << 5)
                        | ((RGB555_CHANNEL_MASK & (int) ((r / (255 / 31.0)) + 0.5)) << 10);

                // Pure red packs to 0x7C00 and is stored as 0x00 followed by 0x7C.
                dstData[dstIndex++] = (byte) (point & 0x00FF);
                dstData[dstIndex++] = (byte) ((point & 0xFF00) >> 8);
            }
        }
    }
}
