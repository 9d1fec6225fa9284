/*
 * Color-burn channel math: the target is 255 * max(1 - (255 - dst) / src, 0), then mixed with the
 * destination by both alphas and opacity.
 */
package com.belvovio.signature.internal.imaging.codec.blending;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class ColorBurnBlend extends BlendMode2 {
    public ColorBurnBlend() {
        super(1768188278L);
    }

    @Override
    public byte blendChannel(byte dst, byte src, byte opacity, byte dstAlpha, byte srcAlpha) {
        // A zero source is raised to 1 so the division has a nonzero divisor. Example: dst 200 and
        // src 110 give 255 * 0.5 = 127.5.
        if ((src & 255) == 0) {
            src = 1;
        }

        return this.blendWithAlpha(
                dst & 255,
                TypeUtils.toByte(255.0 * MathHelper.max(1.0 - ((255.0 - (dst & 255)) / (src & 255)), 0.0)) & 255,
                dstAlpha & 255,
                srcAlpha & 255,
                opacity & 255);
    }
}
