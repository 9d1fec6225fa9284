/*
 * Writes each byte of the whole source array followed by a constant 255 (byte -1), starting at
 * destination index 0, so destination needs twice the source length.
 */
package com.belvovio.signature.internal.pixelconvert;

class GrayToGrayAlpha extends AbstractColorConverter {

    @Override
    protected void convertLine(byte[] source, int sourceOffset, int sourceY, int width, int height, byte[] destination, int destinationOffset, int destinationStride) {
        int outIndex = 0;
        int inIndex = 0;
        while (inIndex < source.length) {
            destination[outIndex] = source[inIndex];
            destination[outIndex + 1] = -1;
            ++inIndex;
            outIndex += 2;
        }
    }
}
