/*
 * Soft-light channel math on values scaled to 0..1, with the result mixed in by both alphas and
 * opacity.
 */
package com.belvovio.signature.internal.imaging.codec.blending;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;

public class SoftLightBlend extends BlendMode2 {
    public SoftLightBlend() {
        super(1934387572L);
    }

    @Override
    public byte blendChannel(byte dst, byte src, byte opacity, byte dstAlpha, byte srcAlpha) {
        byte blendedColor;
        float d = (dst & 255) / 255f;
        float s = (src & 255) / 255f;
        // A source up to 0.5 pulls the destination down by up to d(1 - d). Example: d 0.5 and s 0
        // give 0.25, that is 63.75.
        if (s <= 0.5) {
            blendedColor = ValueConverter.toByte(Float.valueOf(255 * (d - (1 - (2 * s)) * d * (1 - d))));
        } else {
            double dd;
            // A brighter source pushes toward a cubic curve for d up to 0.25 and toward sqrt(d)
            // above that. Example: d 0.25 and s 1 give 0.5.
            if (d <= 0.25) {
                dd = ((((16 * d) - 12.0) * d) + 4.0) * d;
            } else {
                dd = MathHelper.sqrt(d);
            }

            blendedColor = ValueConverter.toByte(Double.valueOf(255.0 * (d + ((2.0 * s) - 1.0) * (dd - d))));
        }

        return this.blendWithAlpha(dst & 255, blendedColor & 255, dstAlpha & 255, srcAlpha & 255, opacity & 255);
    }
}
