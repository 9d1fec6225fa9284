/*
 * Copies the bytes at even indices 0, 2, 4 and onward of the whole source array into consecutive
 * destination bytes from index 0, so n source bytes fill (n + 1) / 2 destination bytes.
 */
package com.belvovio.signature.internal.pixelconvert;

class ExtractEvenBytes extends AbstractColorConverter {

    @Override
    protected void convertLine(byte[] source, int sourceOffset, int sourceY, int width, int height, byte[] destination, int destinationOffset, int destinationStride) {
        int outIndex = 0;
        int inIndex = 0;
        while (inIndex < source.length) {
            destination[outIndex++] = source[inIndex];
            inIndex += 2;
        }
    }
}
