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
        // Reads the whole sourceBuffer from index 0. destBuffer needs one byte per started group
        // of 3 source bytes.
        int destPixelIndex = 0;
        for (int i = 0; i < sourceBuffer.length; i+=3) {
            destBuffer[destPixelIndex++] = sourceBuffer[i];
        }
    }
}
