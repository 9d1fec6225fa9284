/*
 * Gives the source pixel the backdrop's saturation and then the backdrop's luminance before normal
 * compositing, so the source keeps only its hue; a source pixel of 0 returns the backdrop.
 */
package com.belvovio.signature.internal.transform2;

public class Hue extends BlendMode2 {
    public Hue() {
        super(1752524064);
    }

    @Override
    public byte blend(byte backdrop, byte luminance, byte src, byte dst, byte dstAlpha) {
        return this.blendChannel(backdrop & 255, luminance & 255, dst & 255, dstAlpha & 255, src & 255);
    }

    @Override
    public int blendPixel(int backdropPixel, int sourcePixel, byte opacity) {
        if (sourcePixel != 0) {
            float luminance = ColorMath.luminance(backdropPixel);
            byte saturation = ColorMath.saturation(backdropPixel);
            // Saturation goes first because setSaturation can change luminance, which setLuminance
            // then sets to the backdrop's.
            sourcePixel = ColorMath.setSaturation(sourcePixel, saturation);
            sourcePixel = ColorMath.setLuminance(sourcePixel, luminance);
            return super.blendPixel(backdropPixel, sourcePixel, opacity);
        } else {
            return backdropPixel;
        }
    }
}
