/*
 * Linear-light per channel, composited over the backdrop by opacity and both alphas.
 */
package com.belvovio.signature.internal.transform2;

public class LinearLight extends BlendMode2 {
    public LinearLight() {
        super(1816947060);
    }

    @Override
    public byte blend(byte backdrop, byte src, byte dst, byte dstAlpha, byte srcAlpha) {
        byte visfunc;
        if ((src & 255) < 128) {
            // Low half gives backdrop + 2 × source − 255, floored at 0, e.g. backdrop 100 and
            // source 64 give 0 because 128 < 155.
            if ((src & 255) * 2 < 255 - (backdrop & 255)) {
                visfunc = 0;
            } else {
                visfunc = (byte) ((src & 255) * 2 - (255 - (backdrop & 255)));
            }
        } else {
            // High half gives backdrop + 2 × (source − 128), capped at 255, e.g. 100 and 200 give
            // 244.
            int newVal = 2 * ((src & 255) - 128);
            visfunc = (byte) Math.min((backdrop & 255) + newVal, 255);
        }

        return this.blendChannel(backdrop & 255, visfunc & 255, dstAlpha & 255, srcAlpha & 255, dst & 255);
    }
}
