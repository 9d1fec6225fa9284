/*
 * Reduces 4-byte pixels to gray plus alpha, two bytes per pixel, row by row, copying the fourth
 * byte unchanged as alpha.
 */
package com.belvovio.signature.internal.pixelconvert;

class Rgba32ToGrayAlphaConverter extends AbstractColorConverter {
    @Override
    protected void convertLine(byte[] data, int srcSampleOffset, int srcColOffset, int width, int height, byte[] dest, int destOffset, int destLineSize) {
        for (int i = 0; i < height; i++) {
            int srcOffset = srcSampleOffset + srcLineSize * i;
            int dstOffset = destOffset + destLineSize * i;
            int j = srcOffset;
            for (int x = 0; x < width; x++, dstOffset += 2) {
                byte b = data[j++];
                byte g = data[j++];
                byte r = data[j++];
                byte a = data[j++];

                // Luma in fixed point (x10000), rounded to nearest.
                int value = 2126 * (r & 0xff) + 7152 * (g & 0xff) + 722 * (b & 0xff);
                // Rounds half up: a second byte of 1 alone gives 7152, which is 0 plus 1 because
                // the remainder is at least 5000.
                dest[dstOffset] = (byte) (value / 10000 + ((value % 10000 >= 5000)?1:0));
                dest[dstOffset + 1] = a;

            }
        }
    }
}
