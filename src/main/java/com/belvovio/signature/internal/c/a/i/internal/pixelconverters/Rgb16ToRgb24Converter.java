/*
 * Expands 16-bit little-endian pixels into three bytes each, red first, then green and blue. The
 * two overrides handle 5-5-5 and 5-6-5 sources and differ only in the Rgb16Color unpack routine.
 * Both step two bytes per source pixel and write rows destinationLineLength apart.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

class Rgb16ToRgb24Converter extends AbstractRgb16Converter {
    @Override
    protected void convertRowRgb555(byte[] source, int sourceStartIndex, int sourceBitsPerPixel, int width, int height, byte[] output, int destinationStartIndex, int destinationLineLength) {
        // The triple is reused across all pixels and rows; each unpack overwrites it.
        Rgb16Color.RgbTriple rgb = new Rgb16Color.RgbTriple();
        for (int line = 0; line < height; line++) {
            int sourceLineStart = sourceStartIndex + this.srcLineSize * line;
            int destLineStart = destinationStartIndex + line * destinationLineLength;
            // The offset within the row restarts at 0 for each line, so the row start alone
            // locates the line.
            int sourceOffset = 0;
            for (int x = 0; x < width; x++) {
                // Reads the low byte first, the same order in which the RGB15 encoders in this
                // package write.
                int pixel16 = (source[sourceLineStart + sourceOffset] & 0xff) | ((source[sourceLineStart + sourceOffset + 1] & 0xff) << 8);
                Rgb16Color.unpackRgb555(pixel16, rgb);
                // Unlike the BGRA converter, this one writes red first.
                output[destLineStart++] = (byte) rgb.red;
                output[destLineStart++] = (byte) rgb.green;
                output[destLineStart++] = (byte) rgb.blue;
                sourceOffset += 2;
            }
        }
    }

    /**
     * Uses the same loop as the 5-5-5 path with the 5-6-5 unpack.
     */
    @Override
    protected void convertRowRgb565(byte[] source, int sourceStartIndex, int sourceBitsPerPixel, int width, int height, byte[] output, int destinationStartIndex, int destinationLineLength) {
        Rgb16Color.RgbTriple rgb = new Rgb16Color.RgbTriple();
        for (int line = 0; line < height; line++) {
            int sourceLineStart = sourceStartIndex + this.srcLineSize * line;
            int destLineStart = destinationStartIndex + line * destinationLineLength;
            int sourceOffset = 0;
            for (int x = 0; x < width; x++) {
                int pixel16 = (source[sourceLineStart + sourceOffset] & 0xff) | ((source[sourceLineStart + sourceOffset + 1] & 0xff) << 8);
                Rgb16Color.unpackRgb565(pixel16, rgb);
                output[destLineStart++] = (byte) rgb.red;
                output[destLineStart++] = (byte) rgb.green;
                output[destLineStart++] = (byte) rgb.blue;
                sourceOffset += 2;
            }
        }
    }
}
