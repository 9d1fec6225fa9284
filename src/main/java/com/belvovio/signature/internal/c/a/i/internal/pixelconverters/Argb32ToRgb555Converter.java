/*
 * Packs the blue, green and red bytes of each four-byte source pixel into a little-endian 16-bit
 * 555 value: blue in bits 0-4, green in 5-9, red in 10-14. The fourth source byte is not read, and
 * bit 15 stays zero.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class Argb32ToRgb555Converter extends PixelConverter {

    private static final int MASK_5BIT = 0x1f;

    private static final int BYTES_PER_PIXEL = 4;

    @Override
    protected void convertLine(byte[] src, int offset, int srcLeft, int width, int height,
                               byte[] dest, int destOffset, int destStride) {
        for (int y = 0; y < height; y++) {
            int srcPtr = offset + (this.srcLineSize * y);
            int destPtr = destOffset + (destStride * y);

            for (int x = 0; x < width; x++) {
                int spSrcIdx = x * BYTES_PER_PIXEL + srcPtr;
                byte b = src[spSrcIdx++];
                byte g = src[spSrcIdx++];
                byte r = src[spSrcIdx];

                // FACTOR_5BIT is 255/31, so dividing by it scales a channel to 0..31; 255 gives 31
                // plus 0.5 before TypeHelper.toInt, and the mask keeps five bits.
                int packed = MASK_5BIT & TypeHelper.toInt((b & 0xff) / Rgb16Color.FACTOR_5BIT + 0.5);
                packed |= (MASK_5BIT & TypeHelper.toInt((g & 0xff) / Rgb16Color.FACTOR_5BIT + 0.5)) << 5;
                packed |= (MASK_5BIT & TypeHelper.toInt((r & 0xff) / Rgb16Color.FACTOR_5BIT + 0.5)) << 10;

                dest[destPtr++] = (byte) (packed & 0xff);
                dest[destPtr++] = (byte) ((packed & 0xff00) >> 8);
            }
        }
    }

}
