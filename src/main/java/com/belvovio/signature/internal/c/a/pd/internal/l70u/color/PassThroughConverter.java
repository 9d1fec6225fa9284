/*
 * Copies source rows byte for byte into the destination without changing any values. convertLine
 * takes one of two paths. It does a single bulk copy when source and destination rows are the same
 * size and the span covers whole rows from a byte boundary; otherwise it copies, row by row, just
 * the bytes the span touches.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;

/**
 * Performs simple copy from one area to another.
 */
public final class PassThroughConverter extends BitPackingConverter {
    /**
     * Set when destination and source row sizes match, so several rows sit back to back the same
     * way in both buffers.
     */
    private final boolean singleRowCopy;

    public PassThroughConverter(int sourceStride, int destStride, int destLastByte, Rectangle2 sourceRect, int lastByteBits, ColorModel3 destColorSpace) {
        // destColorSpace is passed as both the source and the destination colour model.
        super(sourceStride, destStride, destLastByte, destColorSpace, sourceRect.copy(), destColorSpace, lastByteBits);
        singleRowCopy = destLineSize == lineSize;
    }

    @Override
    protected void convertLine(byte[] sourceBuffer, int srcLinePos, int srcBitPos, int width, int height, byte[] destBuffer, int destPosM, int destLineSize) {
        int height_ = height;
        // This is the index, within the row, of the last byte the span touches. For example,
        // srcBitPos 0 with width × sourceComponents = 80 gives 79 / 8 = 9.
        int lastBitPos = (srcBitPos + width * sourceComponents - 1) / 8;
        int offsetBits = srcBitPos / 8;

        // Inside this method destLineSize is the parameter, which hides the inherited field
        // compared in the constructor. The bulk copy length uses the parameter.
        if ((singleRowCopy) && (height_ > 1) && (offsetBits == 0) && (lastBitPos == destLastByte)) {
            System.arraycopy(sourceBuffer, srcLinePos, destBuffer, destPosM, destLineSize * height);
        } else {
            int offset = srcLinePos;
            int destPos = destPosM;
            // The byte count runs from the first to the last byte touched. In the example above it
            // is 9 − 0 + 1 = 10.
            int len = lastBitPos - offsetBits + 1;

            for (int h = 0; h < height_; h++) {
                System.arraycopy(sourceBuffer, offset, destBuffer, destPos + h * destLineSize, len);
                // The source moves by the inherited lineSize while the destination moves by
                // destLineSize, so the two row sizes may differ.
                offset += lineSize;
            }
        }
    }
}
