/*
 * Inverts each four-byte source pixel back into CMYK, converts it with CmykConverter, and writes
 * the result as three bytes in R, G, B order.
 */
package com.belvovio.signature.internal.pixelconvert;

public class InvertedToRgbConverter extends AbstractColorConverter {

    @Override
    protected void convertLine(byte[] src, int srcOffset, int srcStride, int width, int height, byte[] dst,
                               int dstOffset, int dstStride) {
        final int[] rgbVals = new int[3];
        final int[] cmyk = new int[4];

        for (int row = 0; row < height; ++row) {
            // Source rows are srcLineSize apart whatever srcStride holds, destination rows are
            // dstStride apart, and each pixel uses four source bytes.
            final int srcLineStart = srcOffset + srcLineSize * row;
            final int dstLineStart = row * dstStride + dstOffset;
            int srcIndex = srcLineStart;
            int dstIndex = dstLineStart;

            for (int col = 0; col < width; col++) {
                // считываем
                cmyk[0] = 255 - (src[srcIndex++] & 0xff);
                // Masking with 0xff before subtracting keeps every CMYK value in 0..255; for
                // example 0x10 gives 239.
                cmyk[1] = 255 - (src[srcIndex++] & 0xff);
                cmyk[2] = 255 - (src[srcIndex++] & 0xff);
                cmyk[3] = 255 - (src[srcIndex++] & 0xff);

                CmykConverter.convertCmykToRgb(cmyk, rgbVals);

                dst[dstIndex++] = (byte)rgbVals[0]; // R
                dst[dstIndex++] = (byte)rgbVals[1]; // G
                dst[dstIndex++] = (byte)rgbVals[2]; // B
            }
        }
    }
}
