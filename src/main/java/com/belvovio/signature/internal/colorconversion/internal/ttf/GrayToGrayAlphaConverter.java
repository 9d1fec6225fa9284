/*
 * Expands one-byte grey pixels into grey-plus-alpha pairs with alpha 0xFF.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

public class GrayToGrayAlphaConverter extends ColorConverter {

    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcLineSize, int width, int height, byte[] dst, int destOffset, int destLineSize) {
        // Walks all of src from index 0 and fills dst from index 0, so dst needs twice src.length
        // bytes.
        int pos = 0;

        for (int x = 0; x < src.length; x++) {
            dst[pos] = src[x];
            dst[(pos + 1)] = -1;
            pos += 2;
        }
    }
}
