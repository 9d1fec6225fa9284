/*
 * Per-channel additive mode with no alpha weighting.
 */
package com.belvovio.signature.internal.imaging.codec.blending;

public class Plus extends BlendMode {
	public Plus() {
        super(0x6c646467L); // 'lddg'
    }

    @Override
    public byte blendChannel(byte target, byte opacity, byte blend, byte fillOpacity, byte adjustedFillOpacity) {
        // Target plus source, capped at 255, so 200 + 100 gives 255; the result is then
        // interpolated by blend.
        return interpolate(
        		target & 0xff,
        		(byte) (((target & 0xff) + (opacity & 0xff) > 255) ? 255 : (target & 0xff) + (opacity & 0xff)) & 0xff,
                blend & 0xff);
    }
}
