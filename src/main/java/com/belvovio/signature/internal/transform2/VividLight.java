/*
 * Vivid-light per channel: a burn with twice the source below 128, a dodge with twice the excess
 * above, then a linear mix by opacity that ignores both alphas.
 */
package com.belvovio.signature.internal.transform2;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class VividLight extends BlendMode2 {
    public VividLight() {
        super(1984719220L);
    }

    @Override
    public byte blend(byte backdrop, byte src, byte dst, byte dstAlpha, byte srcAlpha) {
        byte visfunc;
        if ((src & 255) < 128) {
            visfunc = TypeHelper.toByte(MathUtils.max(1.0 - (255.0 - (double)(backdrop & 255)) / (double)((src & 255) * 2), 0.0) * 255.0);
        } else {
            int newVal = 2 * ((src & 255) - 128);
            // Source 255 maps straight to 255 (byte −1).
            if (newVal == 254) {
                visfunc = -1;
            } else {
                // e.g. backdrop 100 and source 192 give newVal 128 and 100/127 ≈ 0.787, about 201.
                double active = MathUtils.min((double)(backdrop & 255) / (double)(255 - newVal), 1.0);
                visfunc = TypeHelper.toByte(active * 255.0);
            }
        }

        // Opacity 255 keeps the computed value and 0 keeps the backdrop.
        double frac = (double)(dst & 255) / 255.0;
        double ret = frac * (double)(visfunc & 255) + (double)(backdrop & 255) * (1.0 - frac);
        return TypeHelper.toByte(ret);
    }
}
