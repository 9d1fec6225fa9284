/*
 * Reads four-byte B, G, R, alpha pixels and writes three-byte R, G, B pixels, dropping the fourth
 * byte.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

public class ReverseDropAlphaConverter extends ColorConverter {
    @Override
    protected void convertRows(byte[] sourceData, int srcIndex, int srcOffset, int srcStride, int srcDiff, byte[]
            dstData, int dstIndex, int dstStride) {
        int tmpPos, diff;
        byte b, g, r;
        for (int y = 0; y < srcDiff; y++) {
            tmpPos = srcIndex + sourceStride * y;
            diff = y * dstStride + dstIndex;

            int tmp = tmpPos;

            for (int x = 0; x < srcStride; x++) {
                b = sourceData[tmp++];
                g = sourceData[tmp++];
                r = sourceData[tmp++];
                // Skip the alpha byte.
                tmp++;

                // Each 4-byte source pixel yields 3 destination bytes, so a row of srcStride
                // pixels needs 3 * srcStride bytes from diff.
                dstData[diff++] = r;
                dstData[diff++] = g;
                dstData[diff++] = b;
            }

        }
    }
}
