/*
 * Copies every third byte of the whole source array, starting at index 0, into consecutive
 * destination bytes, ignoring every offset, size and count argument.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

public class FirstChannelExtractor extends ColorConverter {
    @Override
    protected void convertRows(byte[] srcData, int srcOffset, int srcLineSize, int pixelCount, int lineCount, byte[] dstData, int dstOffset, int dstLineSize) {
        int dP = 0;
        int p = 0;
        while (p < srcData.length) {
            dstData[dP++] = srcData[p];
            p += 3;
        }
    }
}
