/*
 * Expands two-byte luma pairs into three-byte pixels, keeping the first byte of each pair and
 * setting the other two to 0x80.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

public class LumaToYuvConverter extends ColorConverter {

    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcLineSize, int width, int height, byte[] dst, int destOffset, int destLineSize) {
        // Runs over all of src from index 0, dropping each pair's second byte; dst needs
        // (src.length + 1) / 2 * 3 bytes.
        int pos = 0;
        for (int x = 0; x < src.length; x += 2) {
            dst[pos] = src[x];
            dst[(pos + 1)] = -128;
            dst[(pos + 2)] = -128;
            pos += 3;
        }
    }
}
