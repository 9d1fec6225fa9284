/*
 * Vivid-light channel math: sources below 128 burn the destination and sources from 128 up dodge
 * it. The result is mixed linearly by opacity, without using alpha.
 */
package com.belvovio.signature.internal.imaging.codec.blending;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class VividLightBlend extends BlendMode2 {
    public VividLightBlend() {
        super(1984719220L);
    }

    @Override
    public byte blendChannel(byte dst, byte src, byte opacity, byte dstAlpha, byte srcAlpha) {
        byte blendedColor;
        if ((src & 255) < 128) {
            // A source of 0 divides by 0 in double arithmetic, so for dst below 255 the quotient
            // is infinite and the target is 0.
            blendedColor = TypeUtils.toByte(255.0 * MathHelper.max(1.0 - ((255.0 - (dst & 255)) / (2 * (src & 255))), 0.0));
        } else {
            int f = 2 * ((src & 255) - 128);
            // Source 255 gives 255 directly; the formula would differ only at dst 0, where it
            // gives 0.
            if (f == 254) {
                blendedColor = (byte) 255;
            } else {
                blendedColor = TypeUtils.toByte(255.0 * MathHelper.min((dst & 255) / (255.0 - f), 1.0));
            }
        }

        double opacityd = ((double) (opacity & 255)) / 255;
        double finalColor = ((blendedColor & 255) * opacityd) + ((dst & 255) * (1 - opacityd));
        return TypeUtils.toByte(finalColor);
    }
}
