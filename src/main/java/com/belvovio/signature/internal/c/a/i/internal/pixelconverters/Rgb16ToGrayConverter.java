/*
 * Converts 16-bit little-endian pixels to one gray byte each. Every pixel is decoded as 5-5-5
 * through Rgb16Color, and red, green and blue are weighted with integer coefficients.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

class Rgb16ToGrayConverter extends PixelConverter {

    private static final int BYTES_PER_PIXEL = 2;

    @Override
    protected void convertLine(byte[] source, int sourceStartIndex, int sourceBitsPerPixel, int width, int height, byte[] output, int destinationStartIndex, int destinationLineLength) {
        Rgb16Color.RgbTriple rgb = new Rgb16Color.RgbTriple();
        for (int line = 0; line < height; line++) {
            int sourceLineStart = sourceStartIndex + srcLineSize * line;
            int destLineStart = destinationStartIndex + line * destinationLineLength;
            int sourceOffset = 0;
            for (int x = 0; x < width; x++) {
                int pixel16 = (source[sourceLineStart + sourceOffset] & 0xff) | ((source[sourceLineStart + sourceOffset + 1] & 0xff) << 8);
                Rgb16Color.unpackRgb555(pixel16, rgb);
                // The weights are scaled by 10000 so the sum stays integral. They add to 10000, so
                // white at 255 stays 255.
                int grayScaled = 2126 * rgb.red + 7152 * rgb.green + 722 * rgb.blue;
                // Rounds half up. Example: red 50 alone gives 106300, which is 10 with remainder
                // 6300, so the result is 11.
                output[destLineStart++] = (byte) (grayScaled / 10000 + ((grayScaled % 10000) >= 5000 ? 1 : 0));
                sourceOffset += BYTES_PER_PIXEL;
            }
        }
    }
}
