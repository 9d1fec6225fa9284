/*
 * Expands 16-bit gray pixels into 32-bit blue-green-red-alpha pixels. One byte of each source
 * pixel is copied into all three color channels, and alpha is set to 0xFF. Rows are located with
 * sourceLineSize on the source side and with dstStride on the destination side.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public class Gray16ToBgra32 extends PixelConverter {
    /**
     * The Constant BYTES_PER_PIXEL_16BIT.
     */
    private static final int BYTES_PER_PIXEL_16BIT = 2;

    public Gray16ToBgra32(int sourceOffset, int sourceLineSize, int bitsPerPixel, ColorSpaceType sourceFormat, Rectangle2 sourceRectangle, ColorSpaceType destinationFormat, int destinationBitsPerPixel) {
        super(sourceOffset, sourceLineSize, bitsPerPixel, sourceFormat, sourceRectangle.copy(), destinationFormat, destinationBitsPerPixel);
    }

    @Override
    protected void convertRow(byte[] srcData, int srcOffset, int srcBitOffset, int width, int height, byte[] dstData, int dstOffset, int dstStride) {
        for (int y = 0; y < height; y++) {
            int srcIndex = srcOffset + this.sourceLineSize * y;
            int dstIndex = y * dstStride + dstOffset;
            for (int x = 0, srcIndex2 = srcIndex; x < width; x++) {
                // Only the byte at the lower address of each two-byte pixel is used. srcIndex2
                // then advances by two, so a row reads across width * 2 bytes and writes width * 4
                // bytes.
                byte gray = srcData[srcIndex2];
                dstData[dstIndex++] = gray;
                dstData[dstIndex++] = gray;
                dstData[dstIndex++] = gray;
                dstData[dstIndex++] = (byte) 0xFF;
                srcIndex2 += BYTES_PER_PIXEL_16BIT;
            }
        }
    }
}
