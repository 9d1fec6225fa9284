/*
 * Reads three-byte B, G, R pixels and writes four-byte R, G, B pixels with an opaque 0xFF fourth
 * byte.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

public class ReverseChannelsAlphaConverter extends ColorConverter {
    @Override
    protected void convertRows(byte[] sourceData, int srcIndex, int srcOffset, int srcStride, int srcDiff, byte[]
            dstData, int dstIndex, int dstStride) {
        byte b, g, r, a;
        int tmpPos, diff;
        for (int y = 0; y < srcDiff; y++) {
            tmpPos = srcIndex + sourceStride * y;
            diff = y * dstStride + dstIndex;
            int tmp = tmpPos;

            // The source advances 3 bytes and the destination 4 per pixel, so dstStride must leave
            // room for 4 * srcStride bytes per row.
            for (int x = 0; x < srcStride; x++) {
                b = sourceData[tmp++];
                g = sourceData[tmp++];
                r = sourceData[tmp++];
                a = (byte) 0xFF;

                dstData[diff++] = r;
                dstData[diff++] = g;
                dstData[diff++] = b;
                dstData[diff++] = a;
            }

        }
    }
}
