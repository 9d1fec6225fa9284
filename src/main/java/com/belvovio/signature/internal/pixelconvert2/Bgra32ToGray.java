/*
 * Converts 32-bit blue-green-red-alpha pixels to one 8-bit gray byte each and discards alpha. Red,
 * green and blue are weighted 0.2126, 0.7152 and 0.0722. Rows are stepped by sourceLineSize in the
 * source and by dstStride in the destination.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public class Bgra32ToGray extends PixelConverter {
    /**
     * The Constant BYTES_PER_PIXEL_32BIT.
     */
    private static final int BYTES_PER_PIXEL_32BIT = 4;

    public Bgra32ToGray(int sourceOffset, int sourceLineSize, int bitsPerPixel, ColorSpaceType sourceFormat, Rectangle2 sourceRectangle, ColorSpaceType destinationFormat, int destinationBitsPerPixel) {
        super(sourceOffset, sourceLineSize, bitsPerPixel, sourceFormat, sourceRectangle.copy(), destinationFormat, destinationBitsPerPixel);
    }

    @Override
    protected void convertRow(byte[] srcData, int srcOffset, int srcBitOffset, int width, int height, byte[] dstData, int dstOffset, int dstStride) {
        for (int y = 0; y < height; y++) {
            int srcIndex = srcOffset + this.sourceLineSize * y;
            int dstIndex = y * dstStride + dstOffset;
            for (int x = 0, srcIndex2 = srcIndex; x < width; x++) {
                final byte blue = srcData[srcIndex2++];
                final byte green = srcData[srcIndex2++];
                final byte red = srcData[srcIndex2++];
                // Skips the alpha byte so that srcIndex2 lands on the blue byte of the next pixel.
                srcIndex2++;
                final double gray = 0.2126 * (red & 0xFF) + 0.7152 * (green & 0xFF) + 0.0722 * (blue & 0xFF);
                // The cast truncates rather than rounds. Pure green 255 gives 0.7152 * 255 =
                // 182.376, which is stored as 182.
                dstData[dstIndex++] = (byte) gray;
            }
        }
    }
}
