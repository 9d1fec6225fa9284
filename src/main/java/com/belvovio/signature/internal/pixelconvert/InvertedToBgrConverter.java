/*
 * Inverts each four-byte source pixel back into CMYK, converts it to RGB with CmykConverter, and
 * writes three bytes in B, G, R order.
 */
package com.belvovio.signature.internal.pixelconvert;

class InvertedToBgrConverter extends AbstractColorConverter {

    @Override
    protected void convertLine(byte[] src, int srcOffset, int srcStride, int width, int height, byte[] dst,
                               int dstOffset, int dstStride) {
        // The source row start is carried across rows and advanced by srcLineSize, while the
        // destination start is recomputed from dstStride for each row.
        int srcIndexStart = srcOffset;

        final int[] rgbVals = new int[3];
        final int[] cmyk = new int[4];

        for (int row = 0; row < height; ++row) {
            int dstIndexStart = row * dstStride + dstOffset;
            int srcIndex = srcIndexStart;
            int dstIndex = dstIndexStart;

            for (int i = 0; i < width; i++) {
                // CMYK -> RGB
                cmyk[0] = 255 - (src[srcIndex++] & 0xff);
                cmyk[1] = 255 - (src[srcIndex++] & 0xff);
                cmyk[2] = 255 - (src[srcIndex++] & 0xff);
                cmyk[3] = 255 - (src[srcIndex++] & 0xff);

                CmykConverter.convertCmykToRgb(cmyk, rgbVals);

                // A plain cast keeps only the low 8 bits of each RGB value.
                dst[dstIndex++] = (byte) rgbVals[2]; // B
                dst[dstIndex++] = (byte) rgbVals[1]; // G
                dst[dstIndex++] = (byte) rgbVals[0]; // R
            }

            srcIndexStart += srcLineSize;
        }
    }
}
