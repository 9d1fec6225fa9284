/*
 * Takes the first byte of each two-byte pair across the whole sourceData and writes it followed by
 * two bytes of -128, which is 0x80 unsigned. It ignores the offsets, so 4 source bytes give 6
 * destination bytes from index 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

public class LumaWithNeutralChromaConverter extends ColorConverter {
    @Override
    protected void convertRows(byte[] sourceData, int srcIndex, int srcOffset, int srcStride, int srcDiff, byte[]
            dstData, int dstIndex, int dstStride) {
        int dstPos = 0;
        for (int i = 0; i < sourceData.length; i = i + 2) {
            dstData[dstPos] = sourceData[i];
            dstData[dstPos + 1] = -128;
            dstData[dstPos + 2] = -128;
            dstPos = dstPos + 3;
        }
    }
}
