/*
 * Reorders 24-bit pixels by swapping the first and third byte of each three-byte pixel, turning
 * blue-green-red order into red-green-blue. convertRow covers a block of height rows, with source
 * rows sourceLineSize bytes apart and destination rows dstStride bytes apart.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public class Bgr24ToRgb24 extends PixelConverter {
    /**
     * The Constant BYTES_PER_PIXEL_24BIT.
     */
    private static final int BYTES_PER_PIXEL_24BIT = 3;

    public Bgr24ToRgb24(int sourceOffset, int sourceLineSize, int bitsPerPixel, ColorSpaceType sourceFormat, Rectangle2 sourceRectangle, ColorSpaceType destinationFormat, int destinationBitsPerPixel) {
        super(sourceOffset, sourceLineSize, bitsPerPixel, sourceFormat, sourceRectangle.copy(), destinationFormat, destinationBitsPerPixel);
    }

    @Override
    protected void convertRow(byte[] srcData, int srcOffset, int srcBitOffset, int width, int height, byte[] dstData, int dstOffset, int dstStride) {
        for (int y = 0; y < height; y++) {
            int srcIndex = srcOffset + this.sourceLineSize * y;
            int dstIndex = y * dstStride + dstOffset;

            // Each pixel is read whole into locals before its three bytes are written, so source
            // and destination may share one array at equal offsets. A row uses width * 3 bytes on
            // each side, so 4 pixels use 12 bytes.
            for (int x = 0, srcIndex2 = srcIndex; x < width; x++) {
                byte blue = srcData[srcIndex2++];
                byte green = srcData[srcIndex2++];
                byte red = srcData[srcIndex2++];
                dstData[dstIndex++] = red;
                dstData[dstIndex++] = green;
                dstData[dstIndex++] = blue;
            }
        }
    }
}
