/*
 * Colour-burn per channel, composited over the backdrop by opacity and both alphas.
 */
package com.belvovio.signature.internal.transform2;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class ColorBurn extends BlendMode2 {
    public ColorBurn() {
        super(1768188278);
    }

    @Override
    public byte blend(byte backdrop, byte src, byte dst, byte dstAlpha, byte srcAlpha) {
        // A zero source would divide by zero, so it is treated as 1.
        if ((src & 255) == 0) {
            src = 1;
        }

        // e.g. backdrop 200 and source 100 give 1 − 55/100 = 0.45, so the burned value is 0.45 ×
        // 255.
        double active = MathUtils.max(1.0 - (255.0 - (double)(backdrop & 255)) / (double)(src & 255), 0.0);
        byte multiplied = TypeHelper.toByte(active * 255.0);
        return this.blendChannel(backdrop & 255, multiplied & 255, dstAlpha & 255, srcAlpha & 255, dst & 255);
    }
}
