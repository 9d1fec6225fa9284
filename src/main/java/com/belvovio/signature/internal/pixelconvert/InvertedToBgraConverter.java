/*
 * Inverts four bytes per source pixel back into CMYK, converts them to RGB with CmykConverter, and
 * writes B, G, R followed by an alpha byte.
 */
package com.belvovio.signature.internal.pixelconvert;

class InvertedToBgraConverter extends AbstractColorConverter {

    @Override
    protected void convertLine(byte[] src, int srcOffset, int srcStride, int width, int height, byte[] dst,
                               int dstOffset, int dstStride) {
        int srcIndexStart;

        // The source step depends on this count: a five-channel pixel uses five bytes, and any
        // other count uses four, because the fifth byte is read only when copyAlpha holds.
        final int srcChannelCnt = sourceFormat.getChannelCount();
        // a fifth source channel is copied as alpha
        final boolean copyAlpha = srcChannelCnt == 5;

        final int[] rgbVals = new int[3];
        final int[] cmyk = new int[4];

        for (int row = 0; row < height; ++row) {
            srcIndexStart = srcOffset + srcLineSize * row;
            int dstIndexStart = row * dstStride + dstOffset;
            int srcIndex = srcIndexStart;
            int dstIndex = dstIndexStart;

            for (int col = 0; col < width; col++) {
                // Each of the four bytes v becomes 255 - v; for example 0x00 gives 255.
                for (int c = 0; c < 4; ++c) {
                    cmyk[c] = 255 - (src[srcIndex++] & 0xff);
                }
                CmykConverter.convertCmykToRgb(cmyk, rgbVals);

                dst[dstIndex++] = (byte) rgbVals[2]; // B
                dst[dstIndex++] = (byte) rgbVals[1]; // G
                dst[dstIndex++] = (byte) rgbVals[0]; // R
                // Alpha is copied as it is, without inversion; with no fifth channel every pixel
                // gets an opaque 255.
                dst[dstIndex++] = copyAlpha ? src[srcIndex++] : (byte)255; // A
            }
        }
    }
}
