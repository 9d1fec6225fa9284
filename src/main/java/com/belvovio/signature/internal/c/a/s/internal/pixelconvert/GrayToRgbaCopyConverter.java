/*
 * Writes each one-byte gray pixel as four identical bytes, so the fourth byte also gets the gray
 * value, not a fixed one. Source rows are sourceStride bytes apart and destination rows dstStride
 * bytes apart.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

public class GrayToRgbaCopyConverter extends ColorConverter {
    @Override
    protected void convertRows(byte[] sourceData, int srcIndex, int srcOffset, int srcStride, int srcDiff, byte[]
            dstData, int dstIndex, int dstStride) {
        for (int ch = 0; ch < srcDiff; ch++) {
            int chunkIndex = srcIndex + ch * sourceStride;
            int pixelIndex = dstIndex + ch * dstStride;

            for (int cw = 0; cw < srcStride; cw++) {
                byte v = sourceData[chunkIndex + cw];

                dstData[pixelIndex++] = v;
                dstData[pixelIndex++] = v;
                dstData[pixelIndex++] = v;
                dstData[pixelIndex++] = v;
            }
        }
    }
}
