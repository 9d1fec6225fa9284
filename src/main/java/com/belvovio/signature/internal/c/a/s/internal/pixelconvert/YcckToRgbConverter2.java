/*
 * Converts 4-byte YCCK pixels into RGB plus K. It uses the JPEG YCbCr equations with chroma
 * centred on 128, subtracts each result from 255 and clamps it to 0 through 255.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.util2.TypeHelper;

public class YcckToRgbConverter2 extends ColorConverter {
    @Override
    protected void convert(byte[] data, int offset, int bits, int width, int height, byte[] pixelBuffer, int startIndex, int targetStride) {
        for (int i = 0; i < height; i++) {
            int idx = offset + (i * lineSize);
            int dstIdx = (i * targetStride) + startIndex;

            for (int j = 0; j < width; j++) {
                byte y = data[idx++];
                byte cb = data[idx++];
                byte cr = data[idx++];
                byte k = data[idx++];

                // Inverted YCbCr to RGB; the K channel is passed through unchanged.
                double r = 255.0 - ((y & 0xff) + (cr & 0xff) * 1.402 - 179.456);
                double g = 255.0 - ((y & 0xff) - 0.34414 * (cb & 0xff) - 0.71414 * (cr & 0xff) + 135.45984);
                double b = 255.0 - ((y & 0xff) + 1.7718 * (cb & 0xff) - 226.816);

                // The offsets fold in the 128 chroma bias, e.g. 179.456 = 1.402 × 128, so Y 0 with
                // Cb and Cr at 128 gives r = 255 − 0 = 255, and the min and max calls keep each
                // channel within 0 through 255.
                pixelBuffer[dstIdx++] = TypeHelper.castToByte(Double.valueOf(MathUtil.max(0.0, MathUtil.min(255.0, r))), 14);
                pixelBuffer[dstIdx++] = TypeHelper.castToByte(Double.valueOf(MathUtil.max(0.0, MathUtil.min(255.0, g))), 14);
                pixelBuffer[dstIdx++] = TypeHelper.castToByte(Double.valueOf(MathUtil.max(0.0, MathUtil.min(255.0, b))), 14);
                pixelBuffer[dstIdx++] = k;
            }
        }
    }
}
