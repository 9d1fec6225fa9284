/*
 * Per-channel mode that darkens by taking target plus source minus 255, floored at zero.
 */
package com.belvovio.signature.internal.imaging.codec.blending;

public class ColorBurn extends BlendMode {
	public ColorBurn() {
        super(0x6c62726eL); // 'lbrn'
    }

    @Override
    public byte blendChannel(byte target, byte opacity, byte blend, byte fillOpacity, byte adjustedFillOpacity) {
        // Example: target 200, source 100 gives 100 - 55 = 45; the result is then interpolated by
        // blend.
        byte test = interpolate(target & 0xff, (byte) (((opacity & 0xff) < (255 - (target & 0xff))) ? 0 : (opacity & 0xff) - (255 - (target & 0xff))) & 0xff, blend & 0xff);
        return test;
    }
}
