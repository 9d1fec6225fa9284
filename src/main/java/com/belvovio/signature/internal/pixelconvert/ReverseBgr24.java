/*
 * Reverses the order of the three bytes in each pixel, turning (a, b, c) into (c, b, a) with no
 * added channel. Rows are read srcLineSize apart from sourceOffset and written destinationStride
 * apart from destinationOffset, and within a row the bytes are contiguous.
 */
package com.belvovio.signature.internal.pixelconvert;

class ReverseBgr24 extends AbstractColorConverter {

    @Override
    protected void convertLine(byte[] source, int sourceOffset, int sourceY, int width, int height, byte[] destination, int destinationOffset, int destinationStride) {
        for (int row = 0; row < height; ++row) {
            int rowStart = sourceOffset + this.srcLineSize * row;
            int outIndex = row * destinationStride + destinationOffset;
            int inIndex = rowStart;
            for (int column = 0; column < width; ++column) {
                byte first = source[inIndex++];
                byte second = source[inIndex++];
                byte third = source[inIndex++];
                destination[outIndex++] = third;
                destination[outIndex++] = second;
                destination[outIndex++] = first;
            }
        }
    }
}
