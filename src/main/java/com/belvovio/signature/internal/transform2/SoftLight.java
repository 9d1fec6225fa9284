/*
 * Soft-light on channels scaled to 0..1, then composited over the backdrop by opacity and both
 * alphas.
 */
package com.belvovio.signature.internal.transform2;

import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.MathUtils;

public class SoftLight extends BlendMode2 {
    public SoftLight() {
        super(1934387572L);
    }

    @Override
    public byte blend(byte backdrop, byte src, byte dst, byte dstAlpha, byte srcAlpha) {
        float source = (float)(backdrop & 255) / 255.0F;
        float result = (float)(src & 255) / 255.0F;
        byte multiplied;
        // A source up to 0.5 darkens by b − (1 − 2s)·b·(1 − b); above that it lightens toward a
        // cubic curve for b up to 0.25 and toward sqrt(b) beyond.
        if (result <= 0.5F) {
            multiplied = Convert2.toByte(Float.valueOf((source - (1.0F - 2.0F * result) * source * (1.0F - source)) * 255.0F));
        } else {
            double factor;
            if (source <= 0.25F) {
                factor = ((16.0F * source - 12.0) * source + 4.0) * (double)source;
            } else {
                factor = MathUtils.sqrt((double)source);
            }

            // e.g. b 0.5 and s 1.0 give 0.5 + (0.7071 − 0.5) = 0.7071, about 180 after scaling.
            multiplied = Convert2.toByte(Double.valueOf((source + (2.0 * result - 1.0) * (factor - source)) * 255.0));
        }

        return this.blendChannel(backdrop & 255, multiplied & 255, dstAlpha & 255, srcAlpha & 255, dst & 255);
    }
}
