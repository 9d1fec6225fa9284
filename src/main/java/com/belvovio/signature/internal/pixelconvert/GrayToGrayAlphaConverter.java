/*
 * Keeps the first byte of every 3-byte group across the whole source array and adds an alpha byte
 * of 255 after it.
 */
package com.belvovio.signature.internal.pixelconvert;

class GrayToGrayAlphaConverter extends AbstractColorConverter {
    @Override
    protected void convertLine(byte[] data, int srcSampleOffset, int srcColOffset, int width, int height, byte[] dest, int destOffset, int destLineSize) {

        for (int i = 0, j = 0; i < data.length; i += 3, j += 2) {
            dest[j] = data[i];
            dest[j + 1] = (byte) 255;
        }
    }
}
