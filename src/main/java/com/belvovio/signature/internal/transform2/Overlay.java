/*
 * Overlay per channel, branching on the backdrop, then lerped by opacity with both alphas ignored.
 */
package com.belvovio.signature.internal.transform2;

public class Overlay extends BlendMode2 {
    public Overlay() {
        super(1870030194);
    }

    @Override
    public byte blend(byte backdrop, byte src, byte dst, byte dstAlpha, byte srcAlpha) {
        if ((backdrop & 255) < 128) {
            // e.g. backdrop 200 and source 100 take the screen branch: 255 − (55 × 155 >> 7) =
            // 189.
            src = (byte) ((backdrop & 255) * (src & 255) >> 7);
        } else {
            src = (byte) (255 - ((255 - (backdrop & 255)) * (255 - (src & 255)) >> 7));
        }

        return lerpChannel(backdrop & 255, src & 255, dst & 255);
    }
}
