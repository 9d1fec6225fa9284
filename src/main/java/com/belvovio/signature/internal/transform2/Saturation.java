/*
 * Replaces the source with the backdrop colour moved to the source's luminance, then composites
 * normally; a source pixel of 0 returns the backdrop.
 */
package com.belvovio.signature.internal.transform2;

public class Saturation extends BlendMode2 {
    public Saturation() {
        super(1819634976);
    }

    @Override
    public byte blend(byte backdrop, byte luminance, byte src, byte dst, byte dstAlpha) {
        return this.blendChannel(backdrop & 255, luminance & 255, dst & 255, dstAlpha & 255, src & 255);
    }

    @Override
    public int blendPixel(int backdropPixel, int sourcePixel, byte opacity) {
        if (sourcePixel != 0) {
            float luminance = ColorMath.luminance(sourcePixel);
            // The backdrop supplies the colour here, so the source affects the result only through
            // its luminance.
            sourcePixel = ColorMath.setLuminance(backdropPixel, luminance);
            return super.blendPixel(backdropPixel, sourcePixel, opacity);
        } else {
            return backdropPixel;
        }
    }
}
