/*
 * Reduces 4-byte pixels to one gray byte each, row by row, weighting the third, second and first
 * bytes by 0.2126, 0.7152 and 0.0722 and skipping the fourth.
 */
package com.belvovio.signature.internal.pixelconvert;

class Rgba32ToGrayConverter extends AbstractColorConverter {
    @Override
    protected void convertLine(byte[] data, int srcSampleOffset, int srcColOffset, int width, int height, byte[] dest, int destOffset, int destLineSize) {
        for (int i = 0; i < height; i++) {
            int srcOffset = srcSampleOffset + srcLineSize * i;
            int dstOffset = destOffset + destLineSize * i;
            int j = srcOffset;
            for (int x = 0; x < width; x++, dstOffset++) {
                byte b = data[j++];
                byte g = data[j++];
                byte r = data[j++];
                j++;

                // Luma in fixed point (x10000), rounded to nearest.
                int value = 2126 * (r & 0xff) + 7152 * (g & 0xff) + 722 * (b & 0xff);
                // The weights sum to 10000, so white maps to exactly 255 and the result always
                // fits a byte.
                dest[dstOffset] = (byte) (value / 10000 + ((value % 10000 >= 5000) ? 1 : 0));
            }
        }
    }
}
