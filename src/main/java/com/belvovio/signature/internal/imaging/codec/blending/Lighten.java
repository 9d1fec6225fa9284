/*
 * Whole-pixel mode that defers to the base blendPixel only when the source is at least as luminous
 * as the target.
 */
package com.belvovio.signature.internal.imaging.codec.blending;

public class Lighten extends BlendMode {
	public Lighten() {
        super(0x6c67436cL); // 'lgCl'
    }

    @Override
    public byte blendChannel(byte target, byte opacity, byte blend, byte fillOpacity, byte adjustedFillOpacity) {
        return blendWithAlpha(target & 0xff, opacity & 0xff, fillOpacity & 0xff, adjustedFillOpacity & 0xff, blend & 0xff);
    }

    /**
     * Luminance is compared per pixel, so keeping the target applies to all channels at once, and
     * a tie goes to the base blend.
     */
    @Override
    public int blendPixel(int target, int opacity, byte blend) {
        float destLuminance = ColorMath.pixelLuminance(target);
        float srcLuminance = ColorMath.pixelLuminance(opacity);
        return (srcLuminance < destLuminance) ? target : super.blendPixel(target, opacity, blend);
    }
}
