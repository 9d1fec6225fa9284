/*
 * Converts 4-byte inverted CMYK pixels to 3-byte YCbCr. It first forms RGB in floating point, then
 * applies integer lookup tables that the constructor builds once. The table holds eight 256-entry
 * blocks of 16-bit fixed-point products, one block per coefficient, with rounding and the chroma
 * offset folded into blocks 2 and 5. convertPixels sums three entries for each output channel and
 * shifts the sum right by 16.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;

public class CmykToYccConverter extends ColorConverter {
    /**
     * Block k occupies indexes k*256 to k*256+255; block 5 serves both as the blue term of Cb and
     * as the red term of Cr.
     */
    private final int[] lookupTable;

    public CmykToYccConverter(int stride, int height, int width, ColorModel2 sourceConfig, ColorModel3 targetConfig,
            ColorModel2 destinationConfig, int samplingOptions) {
        super(stride, height, width, sourceConfig, targetConfig.getColorModel(), destinationConfig, samplingOptions);
        lookupTable = new int[256 * 8];

        for (int i = 0; i <= 255; i++) {
            lookupTable[i + 0 * 256] = toFixedPoint(0.29900) * i;
            lookupTable[i + 1 * 256] = toFixedPoint(0.58700) * i;
            // The 1 << 15 adds one half before the final shift, so the luma sum rounds to the
            // nearest integer.
            lookupTable[i + 2 * 256] = toFixedPoint(0.11400) * i + (1 << 15);

            lookupTable[i + 3 * 256] = -toFixedPoint(0.16874) * i;
            lookupTable[i + 4 * 256] = -toFixedPoint(0.33126) * i;
            // 1 << 23 is 128 in 16-bit fixed point and centers the chroma; a black pixel gives
            // (8388608 + 32767) >> 16 = 128.
            lookupTable[i + 5 * 256] = toFixedPoint(0.50000) * i + (1 << 23) + (1 << 15) - 1;

            lookupTable[i + 6 * 256] = -toFixedPoint(0.41869) * i;
            lookupTable[i + 7 * 256] = -toFixedPoint(0.08131) * i;
        }
    }

    private static int toFixedPoint(double value) {
        // Scales by 65536 and rounds, so 0.29900 becomes 19595.
        return (int) ((value * (1 << 16)) + 0.5);
    }

    @Override
    protected void convertPixels(byte[] sourceBuffer, int sourceOffset, int sourceStride, int width, int height,
            byte[] destBuffer, int destOffset, int destStride) {
        for (int y = 0; y < height; y++) {
            int sourcePixelIndex = sourceOffset + this.rowStride * y;
            int destPixelIndex = (y * destStride) + destOffset;
            for (int x = 0; x < width; x++) {
                // Each pixel is located from x and the channel count instead of a running index,
                // so every row starts again at sourcePixelIndex.
                int i = (x * sourceModel.getChannelCount()) + sourcePixelIndex;

                // source components are stored inverted
                double fC = 1 - ((sourceBuffer[i++] & 0xFF) / 255.0);
                double fM = 1 - ((sourceBuffer[i++] & 0xFF) / 255.0);
                double fY = 1 - ((sourceBuffer[i++] & 0xFF) / 255.0);
                double fK = 1 - ((sourceBuffer[i++] & 0xFF) / 255.0);

                // JPEG color model require values to be between [0..255]
                byte fR = (byte) MathHelper.max(0, MathHelper.min(255, 255 * (1 - fC) * (1 - fK)));
                byte fG = (byte) MathHelper.max(0, MathHelper.min(255, 255 * (1 - fM) * (1 - fK)));
                byte fB = (byte) MathHelper.max(0, MathHelper.min(255, 255 * (1 - fY) * (1 - fK)));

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
