/*
 * Turns four-byte B, G, R, unused pixels into one gray byte each, using the Rec. 709 luma weights;
 * each source row starts sourceStride bytes after the previous one.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.util2.TypeHelper;

public class Bgrx32ToGrayConverter extends ColorConverter {
    @Override
    protected void convertRows(byte[] sourceData, int srcIndex, int srcOffset, int srcStride, int srcDiff, byte[]
            dstData, int dstIndex, int dstStride) {
        byte b, g, r;
        int tmpPos, diff;
        for (int y = 0; y < srcDiff; y++) {
            tmpPos = srcIndex + sourceStride * y;
            diff = y * dstStride + dstIndex;

            int tmp = tmpPos;

            for (int x = 0; x < srcStride; x++) {
                b = sourceData[tmp++];
                g = sourceData[tmp++];
                r = sourceData[tmp++];
                // Skip the unused fourth byte.
                tmp++;

                // The weights sum to 1, so white gives 255, and pure green 255 gives about 182.4
                // before conversion to a byte.
                byte gray = TypeHelper.toByte(Double.valueOf(0.2126 * (r & 0xFF) +
                        0.7152 * (g & 0xFF) +
                        0.0722 * (b & 0xFF)), 14);
                dstData[diff++] = gray;
            }

        }
    }
}
