/*
 * Reads four bytes per pixel, inverts them back into CMYK values, converts those to RGB with
 * CmykConverter, packs the RGB with PixelUnpacker.packRgb, and writes the packed value's low 16
 * bits as two bytes.
 */
package com.belvovio.signature.internal.pixelconvert;

class InvertedRgbToGray16Converter extends AbstractColorConverter {

    @Override
    protected void convertLine(byte[] src, int srcOffset, int srcStride, int width, int height, byte[] dst,
                               int dstOffset, int dstStride) {
        final int[] rgbVals = new int[3];
        final int[] cmyk = new int[4];

        for (int row = 0; row < height; ++row) {
            final int srcLineStart = srcOffset + srcLineSize * row;
            final int dstLineStart = row * dstStride + dstOffset;
            int srcIndex = srcLineStart;
            int dstIndex = dstLineStart;

            for (int i = 0; i < width; i++) {
                // Each source byte v becomes 255 - v, so 0 gives 255 and 200 gives 55.
                cmyk[0] = 255 - (src[srcIndex++] & 0xff);
                cmyk[1] = 255 - (src[srcIndex++] & 0xff);
                cmyk[2] = 255 - (src[srcIndex++] & 0xff);
                cmyk[3] = 255 - (src[srcIndex++] & 0xff);
                CmykConverter.convertCmykToRgb(cmyk, rgbVals);

                final int gray16 = PixelUnpacker.packRgb(rgbVals[0], rgbVals[1], rgbVals[2]);
                // Low byte first: a packed value 0x1234 is written as 0x34 then 0x12, and bits
                // above 16 are not written.
                dst[dstIndex++] = (byte) (gray16 & 0xff);
                dst[dstIndex++] = (byte) ((gray16 & 0xff00) >> 8);
            }
        }
    }
}
