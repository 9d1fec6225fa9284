/*
 * Subtracts the source from the destination per channel, stopping at 0, and interpolates by
 * opacity. Example: dst 50 and src 80 give 0.
 */
package com.belvovio.signature.internal.imaging.codec.blending;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;

public class SubtractBlend extends BlendMode2 {
    public SubtractBlend() {
        super(1718842722L);
    }

    @Override
    public byte blendChannel(byte dst, byte src, byte opacity, byte dstAlpha, byte srcAlpha) {
        return this.interpolate(dst & 255, (byte) MathHelper.max(((dst & 255) - (src & 255)), 0) & 255, opacity & 255);
    }
}
