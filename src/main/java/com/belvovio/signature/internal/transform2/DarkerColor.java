/*
 * Chooses by luminance for the whole pixel: normal compositing runs only when the source is darker
 * than the backdrop, otherwise the backdrop is returned.
 */
package com.belvovio.signature.internal.transform2;

public class DarkerColor extends BlendMode2 {
    public DarkerColor() {
        super(1684751212);
    }

    @Override
    public byte blend(byte backdrop, byte luminance, byte src, byte dst, byte dstAlpha) {
        return this.blendChannel(backdrop & 255, luminance & 255, dst & 255, dstAlpha & 255, src & 255);
    }

    @Override
    public int blendPixel(int backdropPixel, int sourcePixel, byte opacity) {
        float sourceLuminance = ColorMath.luminance(backdropPixel);
        float backdropLuminance = ColorMath.luminance(sourcePixel);
        // sourceLuminance holds the backdrop's value and backdropLuminance the source's, so a tie
        // keeps the backdrop.
        return backdropLuminance < sourceLuminance ? super.blendPixel(backdropPixel, sourcePixel, opacity) : backdropPixel;
    }
}
