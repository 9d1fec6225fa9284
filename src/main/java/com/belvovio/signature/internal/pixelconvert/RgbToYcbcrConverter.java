/*
 * Converts 4-byte pixels into 3-byte Y,Cb,Cr pixels, taking the first three bytes as R, G, B, with
 * the inherited yccTable that onInitialize must have built.
 */
package com.belvovio.signature.internal.pixelconvert;

class RgbToYcbcrConverter extends RgbToYcbcrBase {
    @Override
    protected void convertLine(byte[] data, int srcSampleOffset, int srcColOffset, int width, int height, byte[] dest, int destOffset, int destLineSize) {
        for (int i = 0; i < height; i++) {
            int srcOffset = srcSampleOffset + srcLineSize * i;
            int dstOffset = destOffset + destLineSize * i;
            int j = srcOffset;
            for (int x = 0; x < width; x++) {
                int r = data[j++] & 0xff;
                int g = data[j++] & 0xff;
                int b = data[j++] & 0xff;
                // The fourth byte is skipped.
                j++;
                // Sums the 16.16 products and drops the fraction, and the 0x8000 in the blue table
                // rounds. For white, the Y coefficients 19595 + 38470 + 7471 sum to 65536, so y =
                // 255.
                int y = (yccTable[r + 0] + yccTable[g + 256] + yccTable[b + 512]) >> 16;
                int cb = (yccTable[r + 768] + yccTable[g + 1024] + yccTable[b + 1280]) >> 16;
                // Cr reuses the 0.5 table at 1280, indexed here by red.
                int cr = (yccTable[r + 1280] + yccTable[g + 1536] + yccTable[b + 1792]) >> 16;
                dest[dstOffset++] = (byte) y;
                dest[dstOffset++] = (byte) cb;
                dest[dstOffset++] = (byte) cr;
            }
        }
    }
}
