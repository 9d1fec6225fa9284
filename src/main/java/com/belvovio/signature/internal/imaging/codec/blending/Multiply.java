/*
 * Per-channel mode that multiplies the target by the source before alpha-weighted blending.
 */
package com.belvovio.signature.internal.imaging.codec.blending;

public class Multiply extends BlendMode {
	public Multiply() {
        super(0x6d756c20L); // 'mul '
    }

    @Override
    public byte blendChannel(byte target, byte opacity, byte blend, byte fillOpacity, byte adjustedFillOpacity) {
        // The product is shifted right by 8, which divides by 256, so 255 times 255 gives 254.
        return blendWithAlpha(
        		target & 0xff,
                (byte)(
                		(((target & 0xff) * (opacity & 0xff)) >> 8)
                    ) & 0xff,
                fillOpacity & 0xff, adjustedFillOpacity & 0xff, blend & 0xff);
    }
}
