/*
 * Snaps each channel to 0 or 255 by whether backdrop plus source exceeds 255, then lerps by
 * opacity.
 */
package com.belvovio.signature.internal.transform2;

public class Threshold extends BlendMode2 {
    public Threshold() {
        super(1749903736);
    }

    @Override
    public byte blend(byte backdrop, byte src, byte dst, byte dstAlpha, byte srcAlpha) {
        // e.g. backdrop 100 gives 0 with source 155 and 255 with source 156; a zero source counts
        // as 1.
        if ((src & 255) == 0) {
            src = 1;
        }

        src = (byte) (((backdrop & 255) + (src & 255) <= 255) ? 0 : 255);
        return lerpChannel(backdrop & 255, src & 255, dst & 255);
    }
}
