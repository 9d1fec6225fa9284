/*
 * Converts 4-byte B,G,R,A pixels to 3-byte B,G,R pixels row by row, keeping the channel order and
 * dropping alpha.
 */
package com.belvovio.signature.internal.pixelconvert;

class BgraToBgrConverter extends AbstractColorConverter {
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
                // Skips the alpha byte, so the source moves 4 bytes per pixel and the output moves
                // 3.
                j++;
                dest[dstOffset++] = b;
                dest[dstOffset++] = g;
                dest[dstOffset++] = r;
            }
        }
    }
}
