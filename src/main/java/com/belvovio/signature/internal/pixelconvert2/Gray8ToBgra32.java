/*
 * Produces 32-bit blue-green-red-alpha pixels in which one source gray byte fills blue, green and
 * red, and alpha is fixed at 0xFF. Source rows start at srcOffset plus y * sourceLineSize and
 * destination rows at dstOffset plus y * dstStride. Destination bytes past width * 4 in each row
 * are left untouched.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public class Gray8ToBgra32 extends PixelConverter {
    /**
     * The Constant BYTES_PER_PIXEL_16BIT.
     */
    private static final int BYTES_PER_PIXEL_16BIT = 2;

    public Gray8ToBgra32(int sourceOffset, int sourceLineSize, int bitsPerPixel, ColorSpaceType sourceFormat, Rectangle2 sourceRectangle, ColorSpaceType destinationFormat, int destinationBitsPerPixel) {
        super(sourceOffset, sourceLineSize, bitsPerPixel, sourceFormat, sourceRectangle.copy(), destinationFormat, destinationBitsPerPixel);
    }

    @Override
    protected void convertRow(byte[] srcData, int srcOffset, int srcBitOffset, int width, int height, byte[] dstData, int dstOffset, int dstStride) {
        for (int y = 0; y < height; y++) {
            int srcIndex = srcOffset + this.sourceLineSize * y;
            int dstIndex = y * dstStride + dstOffset;
            for (int x = 0, srcIndex2 = srcIndex; x < width; x++) {
                // Each output pixel takes four bytes, so a row of width pixels writes width * 4
                // bytes starting at dstIndex.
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
