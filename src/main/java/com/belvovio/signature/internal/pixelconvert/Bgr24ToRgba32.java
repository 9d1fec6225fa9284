/*
 * Expands packed 3-byte pixels into 4-byte pixels, swapping the first and third byte of each and
 * appending a constant 255 (byte -1). Each row is read from sourceOffset + srcLineSize * row and
 * written from destinationOffset + destinationStride * row, so destinationStride must be at least
 * width * 4.
 */
package com.belvovio.signature.internal.pixelconvert;

class Bgr24ToRgba32 extends AbstractColorConverter {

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
                destination[outIndex++] = -1;
            }
        }
    }
}
