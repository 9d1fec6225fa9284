/*
 * Colour-dodge per channel, composited over the backdrop by opacity and both alphas.
 */
package com.belvovio.signature.internal.transform2;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class ColorDodge extends BlendMode2 {
    public ColorDodge() {
        super(1684633120);
    }

    @Override
    public byte blend(byte backdrop, byte src, byte dst, byte dstAlpha, byte srcAlpha) {
        // A source of 255 would make the divisor zero, so it becomes 254 (byte −2).
        if ((src & 255) == 255) {
            src = -2;
        }

        // e.g. backdrop 100 and source 200 give 100/55, which is capped at 1, so the result is
        // 255.
        double active = MathUtils.min((double)(backdrop & 255) / (255.0 - (double)(src & 255)), 1.0);
        byte multiplied = TypeHelper.toByte(active * 255.0);
        return this.blendChannel(backdrop & 255, multiplied & 255, dstAlpha & 255, srcAlpha & 255, dst & 255);
    }
}
