/*
 * Per-channel blend modes on packed ARGB ints: blendPixel splits both pixels into bytes, merges
 * the alphas with a screen formula, asks the subclass's blend for each colour channel and repacks
 * the result. Subclasses override blend alone, or also blendPixel to reshape the source pixel or
 * to choose between the backdrop and the blended pixel.
 */
package com.belvovio.signature.internal.transform2;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public abstract class BlendMode2 {

    private final long modeId;

    public BlendMode2(long modeId) {
        this.modeId = modeId;
    }

    public long getModeId() {
        return modeId;
    }

    /**
     * blendPixel passes the arguments by position as backdrop channel, source channel, opacity,
     * backdrop alpha, source alpha; overrides depend on that order whatever they name the
     * parameters.
     */
    public abstract byte blend(byte backdrop, byte source, byte opacity, byte backdropAlpha, byte sourceAlpha);

    public int blendPixel(int backdropPixel, int sourcePixel, byte opacity) {
        byte backdropAlpha = (byte) (backdropPixel >>> 24);
        byte backdropR = (byte) ((backdropPixel >> 16) & 255);
        byte backdropG = (byte) ((backdropPixel >> 8) & 255);
        byte backdropB = (byte) (backdropPixel & 255);

        byte sourceAlpha = (byte) (sourcePixel >>> 24);
        byte sourceR = (byte) ((sourcePixel >> 16) & 255);
        byte sourceG = (byte) ((sourcePixel >> 8) & 255);
        byte sourceB = (byte) (sourcePixel & 255);

        byte backdropAlpha2;
        byte backdropR2;
        byte backdropG2;
        byte backdropB2;
        // Blending runs only for a non-zero backdrop alpha, which keeps blendChannel's divisor
        // above zero.
        if ((backdropAlpha & 255) > 0) {
            backdropAlpha2 = screenChannel(backdropAlpha & 255, sourceAlpha & 255, opacity & 255);
            backdropR2 = blend(backdropR, sourceR, opacity, backdropAlpha, sourceAlpha);
            backdropG2 = blend(backdropG, sourceG, opacity, backdropAlpha, sourceAlpha);
            backdropB2 = blend(backdropB, sourceB, opacity, backdropAlpha, sourceAlpha);
        }
        else {
            // A fully transparent backdrop takes the source colour with its alpha scaled by the opacity.
            backdropAlpha2 = TypeHelper.toByte((sourceAlpha & 255) * (opacity & 255) / 255.0);
            backdropR2 = sourceR;
            backdropG2 = sourceG;
            backdropB2 = sourceB;
        }

        return ((backdropAlpha2 & 255) << 24) | ((backdropR2 & 255) << 16) | ((backdropG2 & 255) << 8) | (backdropB2 & 255);
    }

    protected final byte blendChannel(int source, int blendedChannel, int backdropAlpha, int sourceAlpha, int opacity) {
        double amount = (sourceAlpha / 255.0) * (opacity / 255.0);
        double alpha = backdropAlpha / 255.0;
        // Amount 1 yields blendedChannel and amount 0 the first argument, e.g. first argument 100,
        // blended 200, both alphas 255 and opacity 128 give amount ≈0.502 and ret ≈150.
        double ret = ((1 - amount) * (source * alpha) + amount * blendedChannel) / ((1 - amount) * alpha + amount);
        return TypeHelper.toByte(MathUtils.clamp(ret));
    }

    protected static byte lerpChannel(int a, int b, int alpha) {
        // Fixed-point mix weighted by alpha/256, e.g. a 100, b 200, alpha 128 gives (25600 +
        // 12800) >> 8 = 150.
        return (byte) ((a << 8) + (b - a) * alpha >> 8);
    }

    protected static byte screenChannel(int b, int s, int opacity) {
        // e.g. b 128, s 255 and opacity 255 give 128 + 255 × 127/255 = 255, the cap.
        return TypeHelper.toByte(MathUtils.min(255.0, b + s * (1.0 - b / 255.0) * (opacity / 255.0)));
    }
}
