/*
 * Inverts four source bytes per pixel back into CMYK, converts them to RGB with CmykConverter, and
 * writes R, G, B and an alpha byte, taking alpha from a fifth source channel when there is one.
 */
package com.belvovio.signature.internal.pixelconvert;

public class InvertedToRgbaConverter extends AbstractColorConverter {

    @Override
    protected void convertLine(byte[] src, int srcOffset, int srcStride, int width, int height, byte[] dst,
                               int dstOffset, int dstStride) {
        int srcIndexStart;

        // Only a count of exactly five changes the behaviour; any other count, including more than
        // five, reads four bytes per pixel.
        final int srcChannelCnt = sourceFormat.getChannelCount();

        // a fifth source channel is copied as alpha
        final boolean copyA = srcChannelCnt == (1 + 4);

        // Local copy of the inherited row length, used to place each source row at srcOffset +
        // srcLineSize * row.
        final int srcLineSize = this.srcLineSize;

        final int[] rgbVals = new int[3];
        final int[] cmyk = new int[4];

        for (int row = 0; row < height; ++row) {
            srcIndexStart = srcOffset + srcLineSize * row;
            final int dstLineStart = row * dstStride + dstOffset;

            int srcIndex = srcIndexStart;
            int dstIndex = dstLineStart;

            for (int col = 0; col < width; col++) {
                cmyk[0] = 255 - (src[srcIndex++] & 0xff);
                cmyk[1] = 255 - (src[srcIndex++] & 0xff);
                cmyk[2] = 255 - (src[srcIndex++] & 0xff);
                cmyk[3] = 255 - (src[srcIndex++] & 0xff);

                CmykConverter.convertCmykToRgb(cmyk, rgbVals);

                dst[dstIndex++] = (byte) rgbVals[0]; // R
                dst[dstIndex++] = (byte) rgbVals[1]; // G
                dst[dstIndex++] = (byte) rgbVals[2]; // B
                // With copyA the fifth byte is copied without inversion and advances the source
                // index; otherwise alpha is 255.
                dst[dstIndex++] = copyA ? src[srcIndex++] : (byte) 255; // A
            }
        }
    }
}
