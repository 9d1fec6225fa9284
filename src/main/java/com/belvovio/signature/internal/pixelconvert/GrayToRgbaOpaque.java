/*
 * Expands one gray byte per pixel to four bytes: the gray value three times, then a constant 255
 * (byte -1). Source rows are srcLineSize apart from sourceOffset, and destination rows are
 * destinationStride apart, a stride that must be at least width * 4.
 */
package com.belvovio.signature.internal.pixelconvert;

class GrayToRgbaOpaque extends AbstractColorConverter {

    @Override
    protected void convertLine(byte[] source, int sourceOffset, int sourceY, int width, int height, byte[] destination, int destinationOffset, int destinationStride) {
        byte gray;
        int outIndex;
        int row = 0;
        while (row < height) {
            int rowStart = sourceOffset + this.srcLineSize * row;
            outIndex = row * destinationStride + destinationOffset;
            int column = 0;
            while (column < width) {
                gray = source[column + rowStart];
                destination[outIndex++] = gray;
                destination[outIndex++] = gray;
                destination[outIndex++] = gray;
                destination[outIndex++] = -1;
                ++column;
            }
            ++row;
        }
    }
}
