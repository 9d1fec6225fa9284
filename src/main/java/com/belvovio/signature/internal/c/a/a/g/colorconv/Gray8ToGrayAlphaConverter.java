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
        // Reads width groups of 3 bytes per row, starting at sourceOffset and stepping by
        // rowStride. destBuffer gets 2 bytes per pixel, starting at destOffset and stepping by destStride.
        for (int y = 0; y < height; y++) {
            int sourceRowIndex = sourceOffset + this.rowStride * y;
            int destPixelIndex = destOffset + y * destStride;
            for (int x = 0; x < width; x++) {
                destBuffer[destPixelIndex] = sourceBuffer[sourceRowIndex + x * 3];
                destBuffer[destPixelIndex+1] = (byte)0xFF;
                destPixelIndex+=2;
            }
        }
    }
}
