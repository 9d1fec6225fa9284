/*
 * Moves each color channel toward the absolute difference of destination and source, with opacity
 * applied through the base interpolate step.
 */
package com.belvovio.signature.internal.imaging.codec.blending;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;

public class AbsoluteDifferenceBlend extends BlendMode2 {
    public AbsoluteDifferenceBlend() {
        super(1684629094L);
    }

    @Override
    public byte blendChannel(byte dst, byte src, byte opacity, byte dstAlpha, byte srcAlpha) {
        // Example: dst 200 and src 50 give a target of 150, which interpolate then weights by
        // opacity.
        return this.interpolate(dst & 255, (byte) MathHelper.abs((dst & 255) - (src & 255)) & 255, opacity & 255);
    }
}
