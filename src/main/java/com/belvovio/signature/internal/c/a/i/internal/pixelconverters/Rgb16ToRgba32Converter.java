/*
 * Expands 16-bit little-endian pixels into red, green, blue and alpha bytes, with alpha always
 * 0xff.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

class Rgb16ToRgba32Converter extends PixelConverter {

    /**
     * Sets a fixed source stride per pixel, independent of sourceBitsPerPixel.
     */
    private final static int BYTES_PER_PIXEL = 2;

    @Override
    protected void convertLine(byte[] source, int sourceStartIndex, int sourceBitsPerPixel, int width, int height, byte[] output, int destinationStartIndex, int destinationLineLength) {
        Rgb16Color.RgbTriple rgb = new Rgb16Color.RgbTriple();
        for (int line = 0; line < height; line++) {
            int sourceLineStart = sourceStartIndex + srcLineSize * line;
            int destLineStart = destinationStartIndex + line * destinationLineLength;
            int sourceOffset = 0;
            for (int x = 0; x < width; x++) {
                int pixel16 = (source[sourceLineStart + sourceOffset] & 0xff) | ((source[sourceLineStart + sourceOffset + 1] & 0xff) << 8);
                // Every pixel is decoded with the 5-5-5 layout, whatever the source format.
                Rgb16Color.unpackRgb555(pixel16, rgb);
                output[destLineStart++] = (byte) rgb.red;
                output[destLineStart++] = (byte) rgb.green;
                output[destLineStart++] = (byte) rgb.blue;
                // Alpha is constant, so every output pixel is opaque.
                output[destLineStart++] = (byte) 0xff;
                sourceOffset += BYTES_PER_PIXEL;
            }
        }
    }
}
