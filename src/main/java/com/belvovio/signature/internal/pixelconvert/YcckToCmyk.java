/*
 * Converts y, cb, cr byte triples into 4-byte pixels ordered blue, green, red, 255 using inherited
 * lookup tables: chroma-derived offsets pick an entry of pixelTable's byte array around the luma.
 * convertLine takes interleaved triples from the whole source array, while interleavePlanes takes
 * three separate planes over a rectangle. Both write packed output from index 0.
 */
package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.drawing.text.Rectangle2;

public class YcckToCmyk extends YcbcrToRgbBase {

    @Override
    protected void convertLine(byte[] source, int sourceOffset, int sourceY, int width, int height, byte[] destination, int destinationOffset, int destinationStride) {
        int outIndex = 0;
        int tableOffset = this.pixelTable.getOffset();
        byte[] rangeTable = this.pixelTable.getBytes();
        int inIndex = 0;
        while (inIndex < source.length) {
            int y = source[inIndex] & 255;
            int cb = source[inIndex + 1] & 255;
            int cr = source[inIndex + 2] & 255;
            int base = tableOffset + y;
            byte red = rangeTable[base + this.crToRed[cr]];
            // The two green terms are added before the right shift by 16, because + binds tighter
            // than >>.
            byte green = rangeTable[base + (this.cbToGreen[cb] + this.crToGreen[cr] >> 16)];
            byte blue = rangeTable[base + this.cbToBlue[cb]];
            destination[outIndex++] = blue;
            destination[outIndex++] = green;
            destination[outIndex++] = red;
            destination[outIndex++] = -1;
            inIndex += 3;
        }
    }

    @Override
    protected void interleavePlanes(Rectangle2 bounds, byte[][] planes, int planeOffset, int sourceY, int width, int rowCount, byte[] destination, int destinationOffset, int destinationStride, int planeStride) {
        int outIndex = 0;
        // After right - left pixels, adding planeStride minus the bounds width lands inIndex on
        // the left edge of the next row, provided that width equals right - left. For example,
        // with planeOffset 0, left 2, top 1, planeStride 10 and width 4, a row starts at 12, ends
        // at 16, and the next starts at 22.
        int rowSkip = planeStride - bounds.getWidth();
        int left = bounds.getLeft();
        int inIndex = planeOffset + left + bounds.getTop() * planeStride;
        int tableOffset = this.pixelTable.getOffset();
        byte[] rangeTable = this.pixelTable.getBytes();
        byte[] yPlane = planes[0];
        byte[] cbPlane = planes[1];
        byte[] crPlane = planes[2];
        int right = bounds.getRight();
        for (int row = 0; row < rowCount; ++row) {
            for (int x = left; x < right; ++x) {
                int y = yPlane[inIndex] & 255;
                int cb = cbPlane[inIndex] & 255;
                int cr = crPlane[inIndex] & 255;
                int base = tableOffset + y;
                byte red = rangeTable[base + this.crToRed[cr]];
                byte green = rangeTable[base + (this.cbToGreen[cb] + this.crToGreen[cr] >> 16)];
                byte blue = rangeTable[base + this.cbToBlue[cb]];
                destination[outIndex++] = blue;
                destination[outIndex++] = green;
                destination[outIndex++] = red;
                destination[outIndex++] = -1;
                ++inIndex;
            }
            inIndex += rowSkip;
        }
    }
}
