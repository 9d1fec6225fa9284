/*
 * Expands 16-bit RGB555 pixels to 24-bit pixels stored as blue, green, red. Each word is assembled
 * little-endian from two source bytes, and each 5-bit field is scaled to eight bits with rounding.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public class Rgb555ToBgr24 extends PixelConverter {
    /**
     * The Constant BYTES_PER_PIXEL_16BIT.
     */
    private static final int BYTES_PER_PIXEL_16BIT = 2;

    public Rgb555ToBgr24(int sourceOffset, int sourceLineSize, int bitsPerPixel, ColorSpaceType sourceFormat, Rectangle2 sourceRectangle, ColorSpaceType destinationFormat, int destinationBitsPerPixel) {
        super(sourceOffset, sourceLineSize, bitsPerPixel, sourceFormat, sourceRectangle.copy(), destinationFormat, destinationBitsPerPixel);
    }

    @Override
    protected void convertRow(byte[] srcData, int srcOffset, int srcBitOffset, int width, int height, byte[] dstData, int dstOffset, int dstStride) {
        for (int y = 0; y < height; y++) {
            int srcIndex = srcOffset + this.sourceLineSize * y;
            int dstIndex = y * dstStride + dstOffset;

            int srcIndex2 = 0;
            for (int x = 0; x < width; x++) {
                // Bytes 0x00 and 0x7C form 0x7C00, which is pure red. Bit 15 lies outside every
                // mask below and has no effect.
                final int p = (srcData[srcIndex + srcIndex2] & 0xFF) | ((srcData[srcIndex + srcIndex2 + 1] & 0xFF) << 8);
                // Multiplying by 255/31 and adding 0.5 rounds the value. A field of 31 becomes
                // 255.5 and is stored as 255, and a field of 16 becomes about 132.1 and is stored
                // as 132.
                final byte pr = (byte) ((((p & 0x7C00) >> 10) * (255 / 31.0)) + .5);
                final byte pg = (byte) ((((p & 0x03E0) >> 5) * (255 / 31.0)) + .5);
                final byte pb = (byte) (((p & 0x1F) * (255 / 31.0)) + .5);

                dstData[dstIndex++] = pb;
                dstData[dstIndex++] = pg;
                dstData[dstIndex++] = pr;
                srcIndex2 += BYTES_PER_PIXEL_16BIT;
            }
        }
    }
}
