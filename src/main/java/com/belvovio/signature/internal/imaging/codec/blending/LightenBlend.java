/*
 * Compares whole-pixel luminance and alpha-blends the source only when it is strictly darker than
 * the destination; otherwise the destination is returned as is.
 */
package com.belvovio.signature.internal.imaging.codec.blending;

public class LightenBlend extends BlendMode2 {
    public LightenBlend() {
        super(1684751212L);
    }

    @Override
    public byte blendChannel(byte dst, byte src, byte opacity, byte dstAlpha, byte srcAlpha) {
        return this.blendWithAlpha(dst & 255, src & 255, dstAlpha & 255, srcAlpha & 255, opacity & 255);
    }

    @Override
    public int blendPixel(int dst, int src, byte opacity) {
        float d = ColorMath.pixelLuminance(dst);
        float s = ColorMath.pixelLuminance(src);
        // Equal luminance does not count as darker, so the destination wins ties.
        if (s < d) {
            return super.blendPixel(dst, src, opacity);
        } else {
            return dst;
        }
    }
}
