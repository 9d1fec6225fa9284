/*
 * Writes each byte of the whole data array as a gray byte followed by an opaque 0xFF alpha,
 * without using the offset or size arguments; dest needs 2 × data.length bytes.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

public class GrayToGrayAlphaConverter extends ColorConverter {
    @Override
    protected void convert(byte[] data, int offset, int x, int width, int height, byte[] dest, int destOffset, int destStride) {
        for (int s = 0, d = 0; s < data.length; s++, d += 2) {
            dest[d] = data[s];        // gray
            dest[d + 1] = (byte) 0xFF; // alpha
        }
    }
}
