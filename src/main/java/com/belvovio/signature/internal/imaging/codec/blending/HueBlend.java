/*
 * Gives the destination color a nonzero source pixel's saturation, restores the destination's
 * luminance, and alpha-blends that result over the destination.
 */
package com.belvovio.signature.internal.imaging.codec.blending;

public class HueBlend extends BlendMode2 {
    public HueBlend() {
        super(1935766560L);
    }

    @Override
    public byte blendChannel(byte dst, byte src, byte opacity, byte dstAlpha, byte srcAlpha) {
        return this.blendWithAlpha(dst & 255, src & 255, dstAlpha & 255, srcAlpha & 255, opacity & 255);
    }

    @Override
    public int blendPixel(int dst, int src, byte opacity) {
        // An all-zero source pixel returns the destination unchanged.
        if (src != 0) {
            float l = ColorMath.pixelLuminance(dst);
            int blended = ColorMath.setSaturation(dst, ColorMath.pixelSaturation(src));
            blended = ColorMath.setLuminance(blended, l);
            return super.blendPixel(dst, blended, opacity);
        } else {
            return dst;
        }
    }
}
