/*
 * Reorders each 4-byte pixel from blue, green, red, alpha to red, green, blue, alpha, row by row,
 * between two buffers. The constructor passes its geometry and color models to ColorConverter,
 * whose rowStride sets where each source row starts.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class Bgr32ToRgb32Converter extends ColorConverter {
    public Bgr32ToRgb32Converter(int stride, int height, int width, ColorModel2 sourceConfig, ColorModel3 targetConfig,
                                 ColorModel2 destinationConfig, int samplingOptions) {
        super(stride, height, width, sourceConfig, targetConfig.getColorModel(), destinationConfig, samplingOptions);
    }

    @Override
    protected void convertPixels(byte[] sourceBuffer, int sourceOffset, int sourceStride, int width, int height, byte[] destBuffer, int destOffset, int destStride) {
        for (int y = 0; y < height; y++) {
            // Source rows begin at sourceOffset plus y times rowStride, while destination rows use
            // the destStride argument, so the two buffers may have different row padding.
            final int sourcePixelIndex = sourceOffset + this.rowStride * y;
            int destPixelIndex = (y * destStride) + destOffset;
            int i = sourcePixelIndex;
            for (int x = 0; x < width; x++) {

                // Both indexes advance 4 bytes per pixel; only bytes 0 and 2 trade places, while
                // green and alpha keep their positions.
                final byte blue = sourceBuffer[i++];
                final byte green = sourceBuffer[i++];
                final byte red = sourceBuffer[i++];
                final byte alpha = sourceBuffer[i++];

                destBuffer[destPixelIndex++] = red; // R
                destBuffer[destPixelIndex++] = green; // G
                destBuffer[destPixelIndex++] = blue; // B
                destBuffer[destPixelIndex++] = alpha; // A
            }
        }
    }
}
