/*
 * Per-channel mode choosing between the target and the source by value.
 */
package com.belvovio.signature.internal.imaging.codec.blending;

public class Darken extends BlendMode {
	public Darken() {
        super(0x6c697465L); // 'lite'
    }

    @Override
    public byte blendChannel(byte target, byte opacity, byte blend, byte fillOpacity, byte adjustedFillOpacity) {
        // Keeps the target when the source channel is lower; otherwise it blends the source in
        // through blendWithAlpha.
        return ((opacity & 0xff) < (target & 0xff)) ? target : blendWithAlpha(target & 0xff, opacity & 0xff, fillOpacity & 0xff, adjustedFillOpacity & 0xff, blend & 0xff);
    }
}
