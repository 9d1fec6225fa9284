/*
 * Whole-pixel mode that gives the target pixel the source pixel's luminance before the base blend.
 */
package com.belvovio.signature.internal.imaging.codec.blending;

public class Saturation extends BlendMode {
	public Saturation() {
        super(0x6c756d20L); // 'lum '
    }

    @Override
    public byte blendChannel(byte target, byte opacity, byte blend, byte fillOpacity, byte adjustedFillOpacity) {
        return blendWithAlpha(target & 0xff, opacity & 0xff, fillOpacity & 0xff, adjustedFillOpacity & 0xff, blend & 0xff);
    }

    @Override
    public int blendPixel(int target, int opacity, byte blend) {
        // A packed source value of 0 leaves the target as it is.
        if (opacity == 0) {
            return target;
        } else {
            // The target's channels are shifted to the source luminance and clipped into 0..255,
            // and the target's alpha is kept.
            int realColor = ColorMath.setLuminance(target, ColorMath.pixelLuminance(opacity));
            return super.blendPixel(target, realColor, blend);
        }
    }
}
