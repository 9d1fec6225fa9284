/*
 * Converts rows of 4-byte CMYK pixels into 3-byte RGB pixels. Each source row starts at offset
 * plus row times lineSize, and each target row starts at startIndex plus row times targetStride.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.util2.TypeHelper;

public class CmykToRgbConverter3 extends ColorConverter {
    @Override
    protected void convert(byte[] data, int offset, int bits, int width, int height, byte[] pixelBuffer, int startIndex, int targetStride) {
        ElementSizeProvider.getElementSize();

        for (int i = 0; i < height; i++) {
            int idx = offset + (i * lineSize);
            int dstIdx = (i * targetStride) + startIndex;

            for (int j = 0; j < width; j++) {
                // Each byte is inverted here and again in the formula, so red is the raw C byte
                // times K over 255, e.g. C 255 and K 128 give 255 × 1 × 0.502 ≈ 128; the clamp
                // holds results to 0 through 255.
                double c = 1.0 - (data[idx++] & 0xff) / 255.0;
                double m = 1.0 - (data[idx++] & 0xff) / 255.0;
                double y = 1.0 - (data[idx++] & 0xff) / 255.0;
                double k = 1.0 - (data[idx++] & 0xff) / 255.0;

                pixelBuffer[dstIdx++] = TypeHelper.castToByte(Double.valueOf(clamp(255.0 * (1.0 - c) * (1.0 - k), 0.0, 255.0)), 14);
                pixelBuffer[dstIdx++] = TypeHelper.castToByte(Double.valueOf(clamp(255.0 * (1.0 - m) * (1.0 - k), 0.0, 255.0)), 14);
                pixelBuffer[dstIdx++] = TypeHelper.castToByte(Double.valueOf(clamp(255.0 * (1.0 - y) * (1.0 - k), 0.0, 255.0)), 14);
            }
        }
    }

    private static double clamp(double value, double min, double max) {
        return value < min ? min : value > max ? max : value;
    }
}
