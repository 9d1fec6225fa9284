/*
 * Converts interleaved y, cb, cr triples into 4-byte pixels ordered red, green, blue, 255 using
 * the inherited lookup tables, whereas YcckToCmyk writes blue first. Each row uses sourceOffset
 * and srcLineSize for input and destinationOffset and destinationStride for output.
 */
package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.a.g.jpeg4.IntMath;

public class YcckToCmykLut extends YcbcrToRgbBase {

    @Override
    protected void convertLine(byte[] source, int sourceOffset, int sourceY, int width, int height, byte[] destination, int destinationOffset, int destinationStride) {
        int tableOffset = this.pixelTable.getOffset();
        byte[] rangeTable = this.pixelTable.getBytes();
        int row = 0;
        while (row < height) {
            int inIndex = sourceOffset + this.srcLineSize * row;
            int outIndex = destinationOffset + destinationStride * row;
            int column = 0;
            while (column < width) {
                int y = source[inIndex++] & 255;
                int cb = source[inIndex++] & 255;
                int cr = source[inIndex++] & 255;
                destination[outIndex++] = rangeTable[tableOffset + y + this.crToRed[cr]];
                // The two green table terms are summed and passed with 16 to IntMath.shiftRight,
                // then added to tableOffset + y.
                destination[outIndex++] = rangeTable[tableOffset + y + IntMath.shiftRight(this.cbToGreen[cb] + this.crToGreen[cr], 16)];
                destination[outIndex++] = rangeTable[tableOffset + y + this.cbToBlue[cb]];
                destination[outIndex++] = -1;
                ++column;
            }
            ++row;
        }
    }
}
