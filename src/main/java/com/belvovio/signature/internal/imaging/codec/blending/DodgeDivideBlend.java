/*
 * Divide-style channel math: the target is min(dst / src * 255, 255), interpolated with the
 * destination by opacity.
 */
package com.belvovio.signature.internal.imaging.codec.blending;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class DodgeDivideBlend extends BlendMode2 {
    public DodgeDivideBlend() {
        super(1717856630L);
    }

    @Override
    public byte blendChannel(byte dst, byte src, byte opacity, byte dstAlpha, byte srcAlpha) {
        // A zero source becomes 1. Example: dst 64 and src 128 give a target of 127.5 before byte
        // conversion.
        if ((src & 255) == 0) {
            src++;
        }

        return this.interpolate(
                dst & 255,
                TypeUtils.toByte(MathHelper.min((float) (dst & 255) / (src & 255) * 255.0F, 255.0F)) & 255,
                opacity & 255);
    }
}
