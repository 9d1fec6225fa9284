/*
 * Reads every second byte of the whole source array and writes it as a 3-byte pixel, followed by
 * two bytes of 128 (byte -128), the neutral chroma value. Output starts at destination index 0.
 */
package com.belvovio.signature.internal.pixelconvert;

class GrayToYcc extends AbstractColorConverter {

    @Override
    protected void convertLine(byte[] source, int sourceOffset, int sourceY, int width, int height, byte[] destination, int destinationOffset, int destinationStride) {
        int outIndex = 0;
        int inIndex = 0;
        while (inIndex < source.length) {
            destination[outIndex] = source[inIndex];
            destination[outIndex + 1] = -128;
            destination[outIndex + 2] = -128;
            inIndex += 2;
            outIndex += 3;
        }
    }
}
