/*
 * Expands each one-byte sample into four identical output bytes, so 0x80 becomes 80 80 80 80.
 * stride counts rows and area counts samples per row.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

public class ByteToRgbaExpander extends ColorConverter {
    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcX, int area, int stride, byte[] dst, int dstOffset, int destStride) {
        for (int s = 0; s < stride; s++) {
            int srcPos = srcOffset + srcLineSize * s;
            int destPos = s * destStride + dstOffset;
            for (int x = 0; x < area; x++) {
                byte value = src[x + srcPos];
                dst[destPos++] = value;
                dst[destPos++] = value;
                dst[destPos++] = value;
                dst[destPos++] = value;
            }
        }
    }
}
