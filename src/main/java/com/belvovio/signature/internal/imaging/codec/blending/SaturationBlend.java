/*
 * Moves a nonzero source pixel to the destination's luminance and alpha-blends it over the
 * destination. An all-zero source leaves the destination unchanged.
 */
package com.belvovio.signature.internal.imaging.codec.blending;

public class SaturationBlend extends BlendMode2 {
    public SaturationBlend() {
        super(1668246642L);
    }

    @Override
    public byte blendChannel(byte dst, byte src, byte opacity, byte dstAlpha, byte srcAlpha) {
        return this.blendWithAlpha(dst & 255, src & 255, dstAlpha & 255, srcAlpha & 255, opacity & 255);
    }

    @Override
    public int blendPixel(int dst, int src, byte opacity) {
        if (src != 0) {
            float l = ColorMath.pixelLuminance(dst);
            src = ColorMath.setLuminance(src, l);
            return super.blendPixel(dst, src, opacity);
        } else {
            return dst;
        }
    }
}
