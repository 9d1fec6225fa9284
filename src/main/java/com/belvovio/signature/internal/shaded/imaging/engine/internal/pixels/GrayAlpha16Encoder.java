/*
 * Reduces packed ARGB ints to gray-plus-alpha byte pairs, weighting red, green and blue into one
 * gray byte and carrying alpha in the second byte.
 */
package com.belvovio.signature.internal.shaded.imaging.engine.internal.pixels;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.callbacks.BytePixelCallback;

public class GrayAlpha16Encoder extends PixelEncoderBase {
    public GrayAlpha16Encoder(BytePixelCallback target) {
        super(target);
    }

    @Override
    protected byte[] encodePixels(int[] pixels) {
        byte[] bytes = new byte[pixels.length * 2];
        int j = 0;
        for (int i = 0; i < pixels.length; i++) {
            int val = pixels[i];
            int alpha = (val >> 24) & 0xff;
            int r = (val >> 16) & 0xff;
            int g = (val >> 8) & 0xff;
            int b = val & 0xff;
            // Weights 0.21, 0.71 and 0.07 sum to 0.99, so r=g=b=100 gives 99; the weighted sum is
            // clamped to 0..255 before the byte cast.
            bytes[j] = (byte) MathUtil.max(0, MathUtil.min(255, (r * 0.21) + (g * 0.71) + (b * 0.07)));

            bytes[j + 1] = (byte) alpha;
            j += 2;
        }
        return bytes;
    }
}
