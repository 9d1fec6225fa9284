/*
 * Copies every third byte of the whole sourceData, from index 0, into dstData from index 0,
 * ignoring the offset and stride arguments; 10 source bytes give 4.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

public class FirstChannelConverter extends ColorConverter {

    @Override
    protected void convertRows(byte[] sourceData, int srcIndex, int srcOffset, int srcStride, int srcDiff, byte[]
            dstData, int dstIndex, int dstStride) {
        int k = 0;
        for (int i = 0; i < sourceData.length; i = i + 3) {
            dstData[k++] = sourceData[i];
        }
    }
}
