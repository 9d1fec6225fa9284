/*
 * Copies pixel rows between buffers of one color space without changing any bits. It uses a single
 * bulk System.arraycopy when source and destination strides match and the rows begin at byte 0,
 * and one copy per row otherwise.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.shaded.vendor.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.vendor.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public final class DirectCopyConverter extends PixelConverter {
    private final boolean directCopy;

    public DirectCopyConverter(int bitsPerPixel, int pixelWidth, int pixelHeight, Rectangle2 desiredBounds,
            int targetBitsPerPixel, ColorSpaceType colorSpace) {
        super(bitsPerPixel, pixelWidth, pixelHeight, colorSpace, desiredBounds.copy(),
                colorSpace, targetBitsPerPixel);
        // Fixed once at construction by comparing the inherited stride fields.
        directCopy = this.destLineSize == this.sourceLineSize;
    }

    @Override
    protected void convertRow(byte[] srcLine, int srcStartLineIndex, int srcStartLineBitOffset, int pixelsPerRow,
            int rows, byte[] dstLine, int dstStartIndex, int dstLineSize) {
        // leftBytes is the index of the last byte holding the row's bits and rightBytes the index
        // of the first. For example, a bit offset of 4 with 10 pixels of 4 bits gives (4 + 40 - 1)
        // / 8 = 5 and 0, so len is 6.
        final int leftBytes = (srcStartLineBitOffset + pixelsPerRow * sourceBitsPerPixel - 1) / 8;
        final int rightBytes = srcStartLineBitOffset / 8;

        // The bulk path needs equal strides, more than one row, a start within byte 0, and a last
        // byte equal to the inherited lastDestByteIndex. It then copies dstLineSize * rows bytes,
        // padding included.
        boolean doSingleCopy = directCopy && rows > 1 && rightBytes == 0 && leftBytes == this.lastDestByteIndex;
        if (doSingleCopy) {
            System.arraycopy(srcLine, srcStartLineIndex, dstLine, dstStartIndex, dstLineSize * rows);
        } else {
            int len = leftBytes - rightBytes + 1;
            int startIndex = srcStartLineIndex;
            for (int row = 0; row < rows; row++) {
                System.arraycopy(srcLine, startIndex, dstLine, dstStartIndex + row * dstLineSize, len);
                startIndex += sourceLineSize;
            }
        }
    }
}
