/*
 * Copies each gray byte into all four bytes of a destination pixel, the fourth included, whereas
 * GrayToRgbaOpaque puts 255 there. Rows start at sourceOffset + srcLineSize * row and
 * destinationOffset + destinationStride * row, so the stride must cover width * 4.
 */
package com.belvovio.signature.internal.pixelconvert;

class GrayToRgba extends AbstractColorConverter {

    @Override
    protected void convertLine(byte[] source, int sourceOffset, int sourceY, int width, int height, byte[] destination, int destinationOffset, int destinationStride) {
        int row = 0;
        while (row < height) {
            int rowStart = sourceOffset + this.srcLineSize * row;
            int outIndex = destinationOffset + row * destinationStride;
            int column = 0;
            while (column < width) {
                byte gray = source[rowStart + column];
                destination[outIndex++] = gray;
                destination[outIndex++] = gray;
                destination[outIndex++] = gray;
                destination[outIndex++] = gray;
                ++column;
            }
            ++row;
        }
    }
}
