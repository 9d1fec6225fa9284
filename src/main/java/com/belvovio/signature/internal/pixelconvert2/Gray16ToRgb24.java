/*
 * Converts 16-bit gray pixels to 24-bit pixels by writing one byte of each source pixel three
 * times, giving equal values in all three channels.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public class Gray16ToRgb24 extends PixelConverter {
    public Gray16ToRgb24(int sourceOffset, int sourceLineSize, int bitsPerPixel, ColorSpaceType sourceFormat, Rectangle2 sourceRectangle, ColorSpaceType destinationFormat, int destinationBitsPerPixel) {
        super(sourceOffset, sourceLineSize, bitsPerPixel, sourceFormat, sourceRectangle.copy(), destinationFormat, destinationBitsPerPixel);
    }

    @Override
    protected void convertRow(byte[] srcData, int srcOffset, int srcBitOffset, int width, int height, byte[] dstData, int dstOffset, int dstStride) {
        for (int y = 0; y < height; y++) {
            int srcIndex = srcOffset + this.sourceLineSize * y;
            int dstIndex = y * dstStride + dstOffset;
            for (int x = 0, srcIndex2 = srcIndex; x < width; x++) {
                // Takes the byte at the lower address of the two-byte pixel. The following
                // increment skips the other byte, so srcIndex2 advances two per pixel while each
                // row writes width * 3 bytes.
                byte gray = srcData[srcIndex2++];
                srcIndex2++;
                dstData[dstIndex++] = gray;
                dstData[dstIndex++] = gray;
                dstData[dstIndex++] = gray;
            }
        }
    }
}
