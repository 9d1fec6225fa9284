/*
 * Expands 2-byte gray samples into 4-byte RGBA pixels: the first byte of each pair fills R, G and
 * B, the second byte is skipped, and alpha is set to 255.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

public class GrayToRgbaConverter3 extends ColorConverter {
    @Override
    protected void convert(byte[] data, int offset, int bits, int width, int height, byte[] pixelBuffer, int startIndex, int targetStride) {
        for (int i = 0; i < height; i++) {
            int srcIdx = offset + i * lineSize;
            int dstIdx = i * targetStride + startIndex;

            for (int j = 0; j < width; j++) {
                byte gray = data[srcIdx];

                pixelBuffer[dstIdx++] = gray;
                pixelBuffer[dstIdx++] = gray;
                pixelBuffer[dstIdx++] = gray;
                pixelBuffer[dstIdx++] = (byte) 255;
                // Steps past the second byte of the pair.
                srcIdx += 2;
            }
        }
    }
}
