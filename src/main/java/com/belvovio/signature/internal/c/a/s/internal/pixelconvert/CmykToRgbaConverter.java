/*
 * Converts CMYK or CMYKA pixels into 4-byte RGBA, taking the source pixel size from
 * ElementSizeProvider. A size of 5 copies the fifth byte as alpha; any other size writes alpha
 * 255.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.util2.TypeHelper;

public class CmykToRgbaConverter extends ColorConverter {
    @Override
    protected void convert(byte[] data, int offset, int bits, int width, int height, byte[] pixelBuffer, int startIndex, int targetStride) {
        boolean hasAlpha = ElementSizeProvider.getElementSize() == 5;

        for (int i = 0; i < height; i++) {
            int idx = offset + (i * lineSize);
            int dstIdx = (i * targetStride) + startIndex;

            for (int j = 0; j < width; j++) {
                // Source position is recomputed for each pixel from the element size, e.g. size 5
                // and pixel 2 start at idx + 10.
                int srcIdx = idx + j * ElementSizeProvider.getElementSize();
                double c = 1.0 - (data[srcIdx++] & 0xff) / 255.0;
                double m = 1.0 - (data[srcIdx++] & 0xff) / 255.0;
                double y = 1.0 - (data[srcIdx++] & 0xff) / 255.0;
                double k = 1.0 - (data[srcIdx++] & 0xff) / 255.0;

                // Inverted twice, so each channel is the colour byte times the K byte over 255,
                // clamped to 0 through 255.
                pixelBuffer[dstIdx++] = TypeHelper.castToByte(Double.valueOf(clamp(255.0 * (1.0 - c) * (1.0 - k), 0.0, 255.0)), 14);
                pixelBuffer[dstIdx++] = TypeHelper.castToByte(Double.valueOf(clamp(255.0 * (1.0 - m) * (1.0 - k), 0.0, 255.0)), 14);
                pixelBuffer[dstIdx++] = TypeHelper.castToByte(Double.valueOf(clamp(255.0 * (1.0 - y) * (1.0 - k), 0.0, 255.0)), 14);
                pixelBuffer[dstIdx++] = hasAlpha ? data[srcIdx] : (byte) 255;
            }
        }
    }

    private static double clamp(double value, double min, double max) {
        return value < min ? min : value > max ? max : value;
    }
}
