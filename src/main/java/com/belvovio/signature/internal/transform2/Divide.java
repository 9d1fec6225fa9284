/*
 * Divides the backdrop by the source per channel, scales and caps at 255, then lerps by opacity,
 * ignoring both alphas.
 */
package com.belvovio.signature.internal.transform2;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class Divide extends BlendMode2 {
    public Divide() {
        super(1717856630);
    }

    @Override
    public byte blend(byte backdrop, byte src, byte dst, byte dstAlpha, byte srcAlpha) {
        // A zero source becomes 1 to avoid dividing by zero, so backdrop 50 then gives 50 × 255,
        // capped at 255.
        if ((src & 255) == 0) {
            ++src;
        }

        float result = (float)(backdrop & 255) / (float)(src & 255) * 255.0F;
        return lerpChannel(backdrop & 255, TypeHelper.toByte(MathUtils.min(result, 255.0F)) & 255, dst & 255);
    }
}
