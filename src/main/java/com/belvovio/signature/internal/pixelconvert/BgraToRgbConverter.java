/*
 * Converts 4-byte B,G,R,A pixels to 3-byte R,G,B pixels row by row: blue and red trade places and
 * alpha is dropped.
 */
package com.belvovio.signature.internal.pixelconvert;

class BgraToRgbConverter extends AbstractColorConverter {
    @Override
    protected void convertLine(byte[] data, int srcSampleOffset, int srcColOffset, int width, int height, byte[] dest, int destOffset, int destLineSize) {
        for (int i = 0; i < height; i++) {
            int srcOffset = srcSampleOffset + srcLineSize * i;
            int dstOffset = destOffset + destLineSize * i;
            int j = srcOffset;
            for (int x = 0; x < width; x++) {
                byte b = data[j++];
                byte g = data[j++];
                byte r = data[j++];
                // Skips alpha, so source bytes 10,20,30,255 become 30,20,10.
                j++;
                dest[dstOffset++] = r;
                dest[dstOffset++] = g;
                dest[dstOffset++] = b;
            }
        }
    }
}
