/*
 * Per channel, a source of 128 or more can only raise the destination, to 2 * (src - 128), and a
 * lower source can only lower it, to 2 * src. The result is then interpolated by opacity.
 */
package com.belvovio.signature.internal.imaging.codec.blending;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;

public class HardLightBlend extends BlendMode2 {
    public HardLightBlend() {
        super(1884055924L);
    }

    @Override
    public byte blendChannel(byte dst, byte src, byte opacity, byte dstAlpha, byte srcAlpha) {
        byte blendedColor;
        if ((src & 255) >= 128) {
            blendedColor = (byte) MathHelper.max((dst & 255), 2 * ((src & 255) - 128));
        } else {
            blendedColor = (byte) MathHelper.min((dst & 255), 2 * (src & 255));
        }

        return this.interpolate((dst & 255), (blendedColor & 255), (opacity & 255));
    }
}
