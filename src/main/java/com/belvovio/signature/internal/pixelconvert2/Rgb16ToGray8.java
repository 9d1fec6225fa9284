package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * Keeps the first byte of each two-byte pixel as the gray value.
 */
public class Rgb16ToGray8 extends PixelConverter {
    public Rgb16ToGray8(int sourceOffset, int sourceLineSize, int sourceBitsPerPixel, ColorSpaceType sourceFormat, Rectangle2 sourceRectangle, ColorSpaceType destinationFormat, int destinationBitsPerPixel) {
        super(sourceOffset, sourceLineSize, sourceBitsPerPixel, sourceFormat, sourceRectangle.copy(), destinationFormat, destinationBitsPerPixel);
    }

    @Override
    protected void convertRow(byte[] srcData, int srcOffset, int srcBitOffset, int width, int height, byte[] dstData, int dstOffset, int dstStride) {
        // Walks all of srcData from index 0 and writes from dstData index 0. Offsets, width and
        // height are not used, so dstData needs half the source length.
        for (int i = 0, j = 0; i < srcData.length; i += 2) {
            dstData[j++] = srcData[i];
        }
    }
}
