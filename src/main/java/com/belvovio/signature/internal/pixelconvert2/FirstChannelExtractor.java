/*
 * Copies the first byte of each three-byte group of a source buffer into consecutive destination
 * bytes.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.shaded.vendor.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.vendor.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public class FirstChannelExtractor extends PixelConverter {
    public FirstChannelExtractor(int sourceBitsPerPixel, int sourceLineSize, int pixelWidth, ColorSpaceType sourceFormat, Rectangle2 desiredBounds, ColorSpaceType destinationFormat, int destinationBitsPerPixel) {
        super(sourceBitsPerPixel, sourceLineSize, pixelWidth, sourceFormat, desiredBounds.copy(), destinationFormat, destinationBitsPerPixel);
    }

    /**
     * Walks the whole srcLine from index 0 and writes from dstLine index 0, regardless of the
     * index, offset and row arguments. For example, a nine-byte source fills dstLine[0..2] with
     * bytes 0, 3 and 6, so dstLine needs at least a third of srcLine's length, rounded up.
     */
    @Override
    protected void convertRow(byte[] srcLine, int srcStartLineIndex, int srcStartLineBitOffset, int pixelsPerRow, int rows, byte[] dstLine, int dstStartIndex, int dstLineSize) {
        int dstPos = 0;
        for(int srcPos = 0; srcPos < srcLine.length; srcPos+=3){
            dstLine[dstPos++] = srcLine[srcPos];
        }
    }
}
