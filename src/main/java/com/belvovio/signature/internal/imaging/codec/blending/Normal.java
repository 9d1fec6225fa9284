/*
 * Per-channel mode that passes the source channel unchanged to blendWithAlpha, together with both
 * fill opacities and blend.
 */
package com.belvovio.signature.internal.imaging.codec.blending;

public class Normal extends BlendMode {
	public Normal() {
        super(0x6e6f726dL); // 'norm'
    }

    @Override
    public byte blendChannel(byte target, byte opacity, byte blend, byte fillOpacity, byte adjustedFillOpacity) {
        return blendWithAlpha(target & 0xff, opacity & 0xff, fillOpacity & 0xff, adjustedFillOpacity & 0xff, blend & 0xff);
    }
}
