/*
 * Turns Y, Cb, Cr samples into three-byte pixels written blue, green, red, using the per-channel
 * tables of YCbCrConverter and the lookup table of converter. convertRows reads interleaved
 * triples from src; convertIndexedRows reads three separate planes inside a rectangle. Both add
 * converter.getOffset() and the luma byte to a chroma-table term to get an index into
 * converter.getTable().
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.drawing4.Rect2;

public class LookupRgbConverter extends YCbCrConverter {

    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcLineSize, int width, int height, byte[] dst, int destOffset, int destLineSize) {
        int destPos = 0;
        int[] crTable = this.crToRedTable;
        int[] cbG = this.cbToGreenTable;
        int[] crG = this.crToGreenTable;
        int[] cbTable = this.cbToBlueTable;
        int c00 = converter.getOffset();
        byte[] redBuffer = converter.getTable();
        // Steps three bytes at a time over all of src from index 0 and writes dst from index 0
        // with no row padding, so src.length must be a multiple of three.
        for (int x = 0; x < src.length; x += 3) {
            byte y = src[x];
            byte cb = src[(x + 1)];
            byte cr = src[(x + 2)];

            int redIdx = (c00 + (y & 0xFF)) + crTable[(cr & 0xFF)];
            // The two green terms are summed and shifted right 16 bits, so only bits 16 and up of
            // their sum move the index, while the red and blue terms are added directly.
            int greenIdx = (c00 + (y & 0xFF)) + (cbG[(cb & 0xFF)] + crG[(cr & 0xFF)] >> 16);
            int blueIdx = (c00 + (y & 0xFF)) + cbTable[(cb & 0xFF)];

            // Every computed index must lie inside the getTable() array, or the read throws
            // ArrayIndexOutOfBoundsException.
            byte redValue = redBuffer[redIdx];
            byte greenValue = redBuffer[greenIdx];
            byte blueValue = redBuffer[blueIdx];

            dst[(destPos++)] = blueValue;
            dst[(destPos++)] = greenValue;
            dst[(destPos++)] = redValue;
        }
    }

    @Override
    protected void convertIndexedRows(Rect2 rectangle, byte[][] components, int offsetY, int offsetX, int srcStride, int rowsCount, byte[] rgba, int dstRowStride, int dstLineSize, int rgbLineSize) {
        int destPos = 0;
        // spanEnd is the part of a source line outside the rectangle width.
        int spanEnd = rgbLineSize - rectangle.getWidth();
        int rowOffset = offsetY + rectangle.getLeft();
        int c00 = converter.getOffset();
        byte[] redBuffer = converter.getTable();
        byte[] yChannel = components[0];
        byte[] cbChannel = components[1];
        byte[] crChannel = components[2];
        for (int y = 0; y < rowsCount; ++y) {
            for (int x = rectangle.getLeft(); x < rectangle.getRight(); ++x) {
                byte yval = yChannel[rowOffset];
                byte cb = cbChannel[rowOffset];
                byte cr = crChannel[rowOffset];

                int redIdx = (c00 + (yval & 0xFF)) + crToRedTable[(cr & 0xFF)];
                int greenIdx = (c00 + (yval & 0xFF)) + (cbToGreenTable[(cb & 0xFF)] + crToGreenTable[(cr & 0xFF)] >> 16);
                int blueIdx = (c00 + (yval & 0xFF)) + cbToBlueTable[(cb & 0xFF)];

                byte redValue = redBuffer[redIdx];
                byte greenValue = redBuffer[greenIdx];
                byte blueValue = redBuffer[blueIdx];

                rgba[(destPos++)] = blueValue;
                rgba[(destPos++)] = greenValue;
                rgba[(destPos++)] = redValue;

                ++rowOffset;
            }
            // With rgbLineSize 100 and a rectangle 20 wide at left 10, a row reads 20 samples and
            // then skips 80, so the next row starts again at column 10.
            rowOffset += spanEnd;
        }
    }
}
