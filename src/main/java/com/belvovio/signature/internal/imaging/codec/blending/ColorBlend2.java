/*
 * Recolors a nonzero source pixel to the destination's saturation and luminance before the base
 * blend, where the colors mix by alpha-weighted averaging.
 */
package com.belvovio.signature.internal.imaging.codec.blending;

public class ColorBlend2 extends BlendMode2 {
    public ColorBlend2() {
        super(1752524064L);
    }

    @Override
    public byte blendChannel(byte dst, byte src, byte opacity, byte dstAlpha, byte srcAlpha) {
        return this.blendWithAlpha(dst & 255, src & 255, dstAlpha & 255, srcAlpha & 255, opacity & 255);
    }

    @Override
    public int blendPixel(int dst, int src, byte opacity) {
        // An all-zero source pixel, alpha included, returns the destination untouched.
        if (src != 0) {
            float l = ColorMath.pixelLuminance(dst);
            src = ColorMath.setSaturation(src, ColorMath.pixelSaturation(dst));
            src = ColorMath.setLuminance(src, l);
            return super.blendPixel(dst, src, opacity);
        } else {
            return dst;
        }
    }
}
