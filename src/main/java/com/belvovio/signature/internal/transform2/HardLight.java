/*
 * Hard-light per channel, composited over the backdrop by opacity and both alphas.
 */
package com.belvovio.signature.internal.transform2;

public class HardLight extends BlendMode2 {
    public HardLight() {
        super(1749838196);
    }

    @Override
    public byte blend(byte backdrop, byte src, byte dst, byte dstAlpha, byte srcAlpha) {
        // Below 128 it multiplies by twice the source, otherwise it screens, e.g. backdrop 100 and
        // source 64 give 6400 >> 7 = 50.
        if ((src & 255) < 128) {
            src = (byte) ((backdrop & 255) * (src & 255) >> 7);
        } else {
            src = (byte) (255 - ((255 - (src & 255)) * (255 - (backdrop & 255)) >> 7));
        }

        return this.blendChannel(backdrop & 255, src & 255, dstAlpha & 255, srcAlpha & 255, dst & 255);
    }
}
