/*
 * Copies the first three bytes of every four-byte source pixel, in the same order, into a
 * three-byte destination pixel and drops the fourth.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

class Rgba32PassThroughConverter extends PixelConverter {

    private static final int BYTES_PER_PIXEL = 4;

    @Override
    protected void convertLine(byte[] src, int offset, int srcLeft, int width, int height,
                               byte[] dest, int destOffset, int destStride) {
        for (int y = 0; y < height; y++) {
            int srcPtr = offset + (this.srcLineSize * y);
            int destPtr = destOffset + (destStride * y);

            for (int x = 0; x < width; x++) {
                // The source steps four bytes per pixel from the row start, while the destination
                // pointer advances three.
                int spSrcIdx = x * BYTES_PER_PIXEL + srcPtr;
                byte c4 = src[spSrcIdx++];
                byte m = src[spSrcIdx++];
                byte y1 = src[spSrcIdx];

                dest[destPtr++] = c4;
                dest[destPtr++] = m;
                dest[destPtr++] = y1;
            }
        }
    }

}
