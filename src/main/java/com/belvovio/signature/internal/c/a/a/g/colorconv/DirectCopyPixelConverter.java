/*
 * Copies pixel bytes unchanged when source and destination share one color model, which is passed
 * to the base as both. convertRow moves all requested rows in one block when they are contiguous.
 * Otherwise it copies one byte span per row, stepping the source by srcStride and the destination
 * by rowsSize.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public final class DirectCopyPixelConverter extends ColorConverter {
    /**
     * Field initializers run after super returns, so the base fields read here are already set.
     */
    private final boolean contiguousRows = this.sourceBitsPerPixel == this.srcStride;

    public DirectCopyPixelConverter(int width, int height, int stride, ColorModel3 format, int destinationStride, ColorModel2 colorModel) {
        super(width, height, stride, colorModel, format.copy(), colorModel, destinationStride);
    }

    @Override
    protected void convertRow(byte[] fromBuffer, int fromOffset, int startRowIndex, int rowsCount, int rowIndex, byte[] toBuffer, int toOffset, int rowsSize) {
        int startPos = startRowIndex + (rowsCount * this.bitsPerRow);
        int endByteNum = (startPos - 1) / 8;
        int startByteNum = startRowIndex / 8;
        // Whole rows laid out back to back can be copied in one block.
        if (this.contiguousRows && rowIndex > 1 && startByteNum == 0 && endByteNum == this.rowBytes) {
            System.arraycopy(fromBuffer, fromOffset, toBuffer, toOffset, rowIndex * rowsSize);
            return;
        }
        // The span covers both end bytes: with startRowIndex 0, rowsCount 1 and bitsPerRow 24,
        // startPos is 24, endByteNum is 2, and length is 3.
        int length = (endByteNum - startByteNum) + 1;
        int offset = fromOffset;
        for (int i = 0; i < rowIndex; i++) {
            System.arraycopy(fromBuffer, offset, toBuffer, (i * rowsSize) + toOffset, length);
            offset += this.srcStride;
        }
    }
}
