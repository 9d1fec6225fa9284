/*
 * Converts 4-byte source pixels to 3-byte output by reversing the first three bytes and dropping
 * the fourth. Rows start srcLineSize bytes apart in src and destStride bytes apart in dst.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

public class BgrSwapConverter extends ColorConverter {
    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcX, int area, int stride, byte[] dst, int dstOffset, int destStride) {
        for (int s = 0; s < stride; s++) {
            int srcPos = srcOffset + srcLineSize * s;
            int destPos = s * destStride + dstOffset;
            int i = srcPos;
            for (int x = 0; x < area; x++) {
                byte b = src[i++];
                byte g = src[i++];
                byte r = src[i++];
                // The fourth source byte is skipped and never copied.
                i++;
                dst[destPos++] = r;
                dst[destPos++] = g;
                dst[destPos++] = b;
            }
        }
    }
}
