/*
 * Each 4-byte B,G,R,A pixel is written out in R,G,B,A order with alpha unchanged, one row at a
 * time.
 */
package com.belvovio.signature.internal.pixelconvert;

class BgraChannelSwapConverter extends AbstractColorConverter {
    @Override
    protected void convertLine(byte[] data, int srcSampleOffset, int srcColOffset, int width, int height, byte[] dest, int destOffset, int destLineSize) {
        for (int i = 0; i < height; i++) {
            // Source rows step by the inherited srcLineSize and destination rows by destLineSize,
            // so padding at row ends is kept apart.
            int srcOffset = srcSampleOffset + srcLineSize * i;
            int dstOffset = destOffset + destLineSize * i;
            int j = srcOffset;
            for (int x = 0; x < width; x++) {
                byte b = data[j++];
                byte g = data[j++];
                byte r = data[j++];
                byte a = data[j++];
                dest[dstOffset++] = r;
                dest[dstOffset++] = g;
                dest[dstOffset++] = b;
                dest[dstOffset++] = a;
            }
        }
    }
}
