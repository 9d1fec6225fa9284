/*
 * Turns each four-byte pixel into one gray byte: the bytes are inverted back into CMYK, converted
 * to RGB by CmykConverter, and weighted into a single luminance value.
 */
package com.belvovio.signature.internal.pixelconvert;

class InvertedRgbToGrayConverter extends AbstractColorConverter {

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
                cmyk[0] = 255 - (src[srcIndex++] & 0xff);
                cmyk[1] = 255 - (src[srcIndex++] & 0xff);
                cmyk[2] = 255 - (src[srcIndex++] & 0xff);
                cmyk[3] = 255 - (src[srcIndex++] & 0xff);
                CmykConverter.convertCmykToRgb(cmyk, rgbVals);

                // The weights 2126, 7152 and 722 sum to 10000, so lum16 is luminance times 10000;
                // white (255, 255, 255) gives 2550000.
                final int lum16 = 2126 * rgbVals[0] + 7152 * rgbVals[1] + 722 * rgbVals[2];
                // Divides by 10000 with half-up rounding: 1234567 gives 123 with remainder 4567,
                // so 123, while 1235000 gives 124.
                final int lum8 = lum16 / 10000 + (lum16 % 10000 >= 5000 ? 1 : 0);
                dst[dstIndex++] = (byte) lum8;
            }
        }
    }
}
