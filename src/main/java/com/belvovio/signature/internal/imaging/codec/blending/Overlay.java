/*
 * Per-channel mode that splits on the target at 128, then interpolates by blend.
 */
package com.belvovio.signature.internal.imaging.codec.blending;

public class Overlay extends BlendMode {
	public Overlay() {
        super(0x6f766572L); // 'over'
    }

    @Override
    public byte blendChannel(byte target, byte opacity, byte blend, byte fillOpacity, byte adjustedFillOpacity) {
        byte real = opacity;
        // Dark targets get a doubled multiply; for example, target 64 and source 128 give
        // 64*128>>7 = 64. Bright targets use the inverted form.
        if ((target & 0xff) < 128) {
            real = (byte)(((target & 0xff) * (real & 0xff)) >> 7);
        } else {
            real = (byte)(255 - ((255 - (target & 0xff)) * (255 - (real & 0xff)) >> 7));
        }

        byte test = interpolate(target & 0xff, real & 0xff, blend & 0xff);
        return test;
    }
}
