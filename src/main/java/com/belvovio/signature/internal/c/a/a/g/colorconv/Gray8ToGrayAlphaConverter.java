package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

/**
 * Writes two bytes per output pixel: the first byte of each 3-byte source group, then alpha 0xFF.
 */
public class Gray8ToGrayAlphaConverter extends ColorConverter {
    public Gray8ToGrayAlphaConverter(int stride, int height, int width, ColorModel2 sourceConfig, ColorModel3 targetConfig,
                                ColorModel2 destinationConfig, int samplingOptions) {
        super(stride, height, width, sourceConfig, targetConfig.getColorModel(), destinationConfig, samplingOptions);
    }

    @Override
    protected void convertPixels(byte[] sourceBuffer, int sourceOffset, int sourceStride, int width, int height,
                                 byte[] destBuffer, int destOffset, int destStride) {
        // Walks the whole sourceBuffer from index 0. destBuffer needs 2 bytes for every started
        // group of 3 source bytes.
        int destPixelIndex = 0;
        for (int i = 0; i < sourceBuffer.length; i+=3) {
            destBuffer[destPixelIndex] = sourceBuffer[i];
            destBuffer[destPixelIndex+1] = (byte)0xFF;
            destPixelIndex+=2;
        }
    }
}
