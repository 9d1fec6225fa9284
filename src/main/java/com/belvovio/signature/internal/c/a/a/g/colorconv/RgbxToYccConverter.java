/*
 * Converts 4-byte RGBX pixels to 3-byte YCbCr with integer arithmetic and ignores the fourth byte.
 * The constructor builds one table of eight 256-entry fixed-point coefficient blocks.
 * convertPixels adds three entries for each channel and shifts the sum right by 16; rounding and
 * the 128 chroma offset are already inside blocks 2 and 5.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class RgbxToYccConverter extends ColorConverter {
    /**
     * Indexed as block * 256 + channel value; block 5 feeds both Cb and Cr.
     */
    private final int[] lookupTable;

    public RgbxToYccConverter(int stride, int height, int width, ColorModel2 sourceConfig, ColorModel3 targetConfig,
            ColorModel2 destinationConfig, int samplingOptions) {
        super(stride, height, width, sourceConfig, targetConfig.getColorModel(), destinationConfig, samplingOptions);
        lookupTable = new int[256 * 8];

        for (int i = 0; i <= 255; i++) {
            lookupTable[i + 0 * 256] = toFixedPoint(0.29900) * i;
            lookupTable[i + 1 * 256] = toFixedPoint(0.58700) * i;
            // The three luma coefficients sum to 65536, so white (255, 255, 255) gives (65536 *
            // 255 + 32768) >> 16 = 255 for luma.
            lookupTable[i + 2 * 256] = toFixedPoint(0.11400) * i + (1 << 15);

            lookupTable[i + 3 * 256] = -toFixedPoint(0.16874) * i;
            lookupTable[i + 4 * 256] = -toFixedPoint(0.33126) * i;
            // The - 1 keeps the largest chroma at 255: pure blue gives Cb = (32768 * 255 + 8388608
            // + 32767) >> 16 = 255 instead of 256, which would wrap to 0 in the byte cast.
            lookupTable[i + 5 * 256] = toFixedPoint(0.50000) * i + (1 << 23) + (1 << 15) - 1;

            lookupTable[i + 6 * 256] = -toFixedPoint(0.41869) * i;
            lookupTable[i + 7 * 256] = -toFixedPoint(0.08131) * i;
        }
    }

    private static int toFixedPoint(double value) {
        return (int) ((value * (1 << 16)) + 0.5);
    }

    @Override
    protected void convertPixels(byte[] sourceBuffer, int sourceOffset, int sourceStride, int width, int height,
            byte[] destBuffer, int destOffset, int destStride) {
        for (int y = 0; y < height; y++) {
            final int sourcePixelIndex = sourceOffset + this.rowStride * y;
            int destPixelIndex = (y * destStride) + destOffset;
            int i = sourcePixelIndex;
            // The source index i moves 4 bytes per pixel and the destination index 3.
            for (int x = 0; x < width; x++) {

                final byte fR = sourceBuffer[i++];
                final byte fG = sourceBuffer[i++];
                final byte fB = sourceBuffer[i++];
                // skip the fourth byte
                i++;

                /* Convert RGB to YCC */
                destBuffer[destPixelIndex++] = (byte) ((this.lookupTable[(fR & 0xFF) + 0 * 256]
                        + this.lookupTable[(fG & 0xFF) + 1 * 256] + this.lookupTable[(fB & 0xFF) + 2 * 256]) >> 16);
                destBuffer[destPixelIndex++] = (byte) ((this.lookupTable[(fR & 0xFF) + 3 * 256]
                        + this.lookupTable[(fG & 0xFF) + 4 * 256] + this.lookupTable[(fB & 0xFF) + 5 * 256]) >> 16);
                destBuffer[destPixelIndex++] = (byte) ((this.lookupTable[(fR & 0xFF) + 5 * 256]
                        + this.lookupTable[(fG & 0xFF) + 6 * 256] + this.lookupTable[(fB & 0xFF) + 7 * 256]) >> 16);
            }
        }
    }
}
