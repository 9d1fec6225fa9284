/*
 * Converts Y, Cb, Cr samples into four-byte pixels: blue, green, red looked up through converter's
 * table, then a constant 255. convertRows works on interleaved triples in src, convertIndexedRows
 * on separate Y, Cb and Cr planes limited to a rectangle. Each channel index is
 * converter.getOffset() plus the luma byte plus a term from the chroma tables.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.drawing4.Rect2;

public class LookupRgbaConverter extends YCbCrConverter {

    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcLineSize, int width, int height, byte[] dst, int destOffset, int destLineSize) {
        int destPos = 0;
        int[] crTable = this.crToRedTable;
        int[] cbG = this.cbToGreenTable;
        int[] crG = this.crToGreenTable;
        int[] cbTable = this.cbToBlueTable;
        int c00 = converter.getOffset();

        // src.length must be a multiple of three; each triple yields four bytes, so dst needs
        // src.length / 3 * 4 bytes from index 0.
        for (int x = 0; x < src.length; x += 3) {
            byte y = src[x];
            byte cb = src[(x + 1)];
            byte cr = src[(x + 2)];

            int redIdx = (c00 + (y & 0xFF)) + crTable[(cr & 0xFF)];
            // Only bits 16 and up of the summed green terms reach the index, while the red and
            // blue terms are added as they are.
            int greenIdx = (c00 + (y & 0xFF)) + (cbG[(cb & 0xFF)] + crG[(cr & 0xFF)] >> 16);
            int blueIdx = (c00 + (y & 0xFF)) + cbTable[(cb & 0xFF)];

            // Each index must fall inside the array getTable() returns, or the read throws
            // ArrayIndexOutOfBoundsException.
            byte redValue = converter.getTable()[redIdx];
            byte greenValue = converter.getTable()[greenIdx];
            byte blueValue = converter.getTable()[blueIdx];

            dst[(destPos++)] = blueValue;
            dst[(destPos++)] = greenValue;
            dst[(destPos++)] = redValue;
            // The source triples carry no alpha, so every pixel gets 255.
            dst[(destPos++)] = (byte) 255;
        }
    }

    @Override
    protected void convertIndexedRows(Rect2 rectangle, byte[][] components, int offsetY, int offsetX, int srcStride, int rowsCount, byte[] rgba, int dstRowStride, int dstLineSize, int rgbLineSize) {
        int destPos = 0;
        // Rows are skipped by spanEnd after the rectangle; with rgbLineSize 100 and width 20 at
        // left 10, each row reads 20 samples and skips 80, landing on column 10 of the next line.
        int spanEnd = rgbLineSize - rectangle.getWidth();
        int rowOffset = offsetY + rectangle.getLeft();
        int c00 = converter.getOffset();
        byte[] lookupBuffer = converter.getTable();
        byte[] yChannel = components[0];
        byte[] cbChannel = components[1];
        byte[] crChannel = components[2];

        for (int row = 0; row < rowsCount; ++row) {
            for (int col = rectangle.getLeft(); col < rectangle.getRight(); ++col) {
                byte yval = yChannel[rowOffset];
                byte cb = cbChannel[rowOffset];
                byte cr = crChannel[rowOffset];

                int redIdx = (c00 + (yval & 0xFF)) + crToRedTable[(cr & 0xFF)];
                int greenIdx = (c00 + (yval & 0xFF)) + (cbToGreenTable[(cb & 0xFF)] + crToGreenTable[(cr & 0xFF)] >> 16);
                int blueIdx = (c00 + (yval & 0xFF)) + cbToBlueTable[(cb & 0xFF)];

                byte redValue = lookupBuffer[redIdx];
                byte greenValue = lookupBuffer[greenIdx];
                byte blueValue = lookupBuffer[blueIdx];

                rgba[(destPos++)] = blueValue;
                rgba[(destPos++)] = greenValue;
                rgba[(destPos++)] = redValue;
                // Output pixels are packed back to back from index 0, four bytes each, with alpha
                // 255.
                rgba[(destPos++)] = (byte) 255;

                ++rowOffset;
            }
            rowOffset += spanEnd;
        }
    }
}
