/*
 * Per-channel mode that splits on the source at 128 into a darkening formula and a lightening
 * formula, then does alpha-weighted blending.
 */
package com.belvovio.signature.internal.imaging.codec.blending;

public class HardLight extends BlendMode {
	public HardLight() {
        super(0x6c4c6974L); // 'lLit'
    }

    @Override
    public byte blendChannel(byte target, byte opacity, byte blend, byte fillOpacity, byte adjustedFillOpacity) {
        byte real;
        // Takes the doubled source plus the target minus 255, floored at 0.
        if ((opacity & 0xff) < 128) {
            real = (byte) ((((opacity & 0xff) * 2 < (255 - (target & 0xff))) ? 0 : (opacity & 0xff) * 2 - (255 - (target & 0xff))) & 0xff);
        } else {
            // Example: target 100, source 200 gives 100 + 144 = 244; sums above 255 are capped at
            // 255.
            real = (byte) (((target & 0xff) + 2 * ((opacity & 0xff) - 128) > 255) ? 255 : (target & 0xff) + 2 * ((opacity & 0xff) - 128));
        }

        return blendWithAlpha(target & 0xff, real & 0xff, fillOpacity & 0xff, adjustedFillOpacity & 0xff, blend & 0xff);
    }
}
