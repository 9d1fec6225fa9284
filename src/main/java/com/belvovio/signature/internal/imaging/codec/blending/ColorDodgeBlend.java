/*
 * Color-dodge channel math: the target is 255 * min(dst / (255 - src), 1), then mixed in by both
 * alphas and opacity.
 */
package com.belvovio.signature.internal.imaging.codec.blending;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class ColorDodgeBlend extends BlendMode2 {
    public ColorDodgeBlend() {
        super(1684633120L);
    }

    @Override
    public byte blendChannel(byte dst, byte src, byte opacity, byte dstAlpha, byte srcAlpha) {
        // Source 255 is lowered to 254 so the divisor stays at least 1. Example: dst 100 and src
        // 155 give 255.
        if ((src & 255) == 255) {
            src = (byte) 254;
        }

        return this.blendWithAlpha(
                dst & 255,
                TypeUtils.toByte(255.0 * MathHelper.min((dst & 255) / (255.0 - (src & 255)), 1.0)) & 255,
                dstAlpha & 255,
                srcAlpha & 255,
                opacity & 255);
    }
}
