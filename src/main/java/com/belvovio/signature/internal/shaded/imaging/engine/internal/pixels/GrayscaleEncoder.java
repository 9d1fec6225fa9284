/*
 * Converts packed ARGB ints to one gray byte per pixel, dropping alpha.
 */
package com.belvovio.signature.internal.shaded.imaging.engine.internal.pixels;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.callbacks.BytePixelCallback;

public class GrayscaleEncoder extends PixelEncoderBase {
    public GrayscaleEncoder(BytePixelCallback target) {
        super(target);
    }

    @Override
    protected byte[] encodePixels(int[] pixels) {
        byte[] bytes = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int r = (pixels[i] >> 16) & 0xff;
            int g = (pixels[i] >> 8) & 0xff;
            int b = pixels[i] & 0xff;
            // Same weighting as the gray-alpha encoder: r=200, g=100, b=0 gives 42+71=113, and the
            // sum is clamped to 0..255 before the cast.
            bytes[i] = (byte) MathUtil.max(0, MathUtil.min(255, (r * 0.21) + (g * 0.71) + (b * 0.07)));
        }
        return bytes;
    }
}
