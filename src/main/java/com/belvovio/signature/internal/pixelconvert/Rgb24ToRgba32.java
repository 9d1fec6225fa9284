/*
 * Widens 3-byte pixels to 4 bytes by copying the three bytes in order and appending a constant 255
 * (byte -1). The input index is recomputed per pixel as rowStart + column * 3, and output rows
 * start destinationStride apart from destinationOffset and need width * 4 bytes.
 */
package com.belvovio.signature.internal.pixelconvert;

class Rgb24ToRgba32 extends AbstractColorConverter {

    @Override
    protected void convertLine(byte[] source, int sourceOffset, int sourceY, int width, int height, byte[] destination, int destinationOffset, int destinationStride) {
        for (int row = 0; row < height; ++row) {
            int rowStart = sourceOffset + this.srcLineSize * row;
            int outIndex = row * destinationStride + destinationOffset;
            for (int column = 0; column < width; ++column) {
                int inIndex = column * 3 + rowStart;
                byte first = source[inIndex++];
                byte second = source[inIndex++];
                byte third = source[inIndex];
                destination[outIndex++] = first;
                destination[outIndex++] = second;
                destination[outIndex++] = third;
                destination[outIndex++] = -1;
            }
        }
    }
}
