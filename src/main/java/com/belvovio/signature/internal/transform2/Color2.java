/*
 * Moves the source pixel's luminance to the backdrop's and then composites it normally, channel by
 * channel; a source pixel of 0 returns the backdrop unchanged. The blend override only passes its
 * positional arguments on to blendChannel in order.
 */
package com.belvovio.signature.internal.transform2;

public class Color2 extends BlendMode2 {
    public Color2() {
        super(1668246642);
    }

    @Override
    public byte blend(byte backdrop, byte luminance, byte src, byte dst, byte dstAlpha) {
        return this.blendChannel(backdrop & 255, luminance & 255, dst & 255, dstAlpha & 255, src & 255);
    }

    @Override
    public int blendPixel(int backdropPixel, int sourcePixel, byte opacity) {
        if (sourcePixel != 0) {
            float luminance = ColorMath.luminance(backdropPixel);
            return super.blendPixel(backdropPixel, ColorMath.setLuminance(sourcePixel, luminance), opacity);
        } else {
            return backdropPixel;
        }
    }
}
