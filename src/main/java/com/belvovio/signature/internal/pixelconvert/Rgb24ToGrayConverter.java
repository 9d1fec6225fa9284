/*
 * Keeps the first byte of every 3-byte group in the whole source array as gray, written one after
 * another from dest index 0.
 */
package com.belvovio.signature.internal.pixelconvert;

class Rgb24ToGrayConverter extends AbstractColorConverter {
    @Override
    protected void convertLine(byte[] data, int srcSampleOffset, int srcColOffset, int width, int height, byte[] dest, int destOffset, int destLineSize) {
        for (int i = 0, j = 0; i < data.length; j++, i += 3) {
            dest[j] = data[i];
        }
    }
}
