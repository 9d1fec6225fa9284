/*
 * Drops the fourth byte of each 4-byte pixel and copies the first three bytes, in the same order,
 * to a destination with 3 bytes per pixel. ColorConverter supplies rowStride and calls
 * convertPixels; this class only adds the byte copy.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class Bgr32ToBgr24Converter extends ColorConverter {
    public Bgr32ToBgr24Converter(int stride, int height, int width, ColorModel2 sourceConfig, ColorModel3 targetConfig,
                                 ColorModel2 destinationConfig, int samplingOptions) {
        super(stride, height, width, sourceConfig, targetConfig.getColorModel(), destinationConfig, samplingOptions);
    }

    @Override
    protected void convertPixels(byte[] sourceBuffer, int sourceOffset, int sourceStride, int width, int height, byte[] destBuffer, int destOffset, int destStride) {
        for (int y = 0; y < height; y++) {
            // Source rows advance by the inherited rowStride, and the sourceStride argument is not
            // read here.
            final int sourcePixelIndex = sourceOffset + this.rowStride * y;
            int destPixelIndex = (y * destStride) + destOffset;
            int i = sourcePixelIndex;
            // The source index i advances 4 bytes per pixel and the destination index 3, so a row
            // of width 10 reads 40 bytes and writes 30.
            for (int x = 0; x < width; x++) {
                final byte blue = sourceBuffer[i++];
                final byte green = sourceBuffer[i++];
                final byte red = sourceBuffer[i++];
                // skip the fourth byte
                i++;

                destBuffer[destPixelIndex++] = blue;
                destBuffer[destPixelIndex++] = green;
                destBuffer[destPixelIndex++] = red;
            }
        }
    }
}
