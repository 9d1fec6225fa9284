/*
 * Builds 8-bit gray output by copying one byte from each two-byte source pixel, with no weighting
 * of channels.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public class Rgb16ToGray8 extends PixelConverter {
    public Rgb16ToGray8(int sourceOffset, int sourceLineSize, int sourceBitsPerPixel, ColorSpaceType sourceFormat, Rectangle2 sourceRectangle, ColorSpaceType destinationFormat, int destinationBitsPerPixel) {
        super(sourceOffset, sourceLineSize, sourceBitsPerPixel, sourceFormat, sourceRectangle.copy(), destinationFormat, destinationBitsPerPixel);
    }

    @Override
    protected void convertRow(byte[] srcData, int srcOffset, int srcBitOffset, int width, int height, byte[] dstData, int dstOffset, int dstStride) {
        // Walks the width x height region from the given offsets, with source rows sourceLineSize
        // and destination rows dstStride apart.
        for (int y = 0; y < height; y++) {
            int i = srcOffset + this.sourceLineSize * y;
            int j = dstOffset + y * dstStride;
            // i moves two bytes per pixel, and only the byte at the lower address is copied. A row
            // of 5 pixels therefore spans 10 source bytes and writes 5 destination bytes.
            for (int x = 0; x < width; x++, i += 2) {
                dstData[j++] = srcData[i];
            }
        }
    }
}
