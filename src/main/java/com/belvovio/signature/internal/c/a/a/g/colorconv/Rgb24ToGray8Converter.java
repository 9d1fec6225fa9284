package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

/**
 * Keeps only the first byte of each 3-byte source group as the gray value, with no weighting of
 * the other two.
 */
public class Rgb24ToGray8Converter extends ColorConverter {
    public Rgb24ToGray8Converter(int stride, int height, int width, ColorModel2 sourceConfig, ColorModel3 targetConfig,
                                ColorModel2 destinationConfig, int samplingOptions) {
        super(stride, height, width, sourceConfig, targetConfig.getColorModel(), destinationConfig, samplingOptions);
    }

    @Override
    protected void convertPixels(byte[] sourceBuffer, int sourceOffset, int sourceStride, int width, int height,
                                 byte[] destBuffer, int destOffset, int destStride) {
        // Reads width groups of 3 bytes per row, starting at sourceOffset and stepping by
        // rowStride. destBuffer gets one byte per pixel, starting at destOffset and stepping by destStride.
        for (int y = 0; y < height; y++) {
            int sourceRowIndex = sourceOffset + this.rowStride * y;
            int destPixelIndex = destOffset + y * destStride;
            for (int x = 0; x < width; x++) {
                destBuffer[destPixelIndex + x] = sourceBuffer[sourceRowIndex + x * 3];
            }
        }
    }
}
