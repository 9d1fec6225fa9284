/*
 * Per channel, alpha-blends the source only where it is no brighter than the destination;
 * otherwise the destination channel is kept.
 */
package com.belvovio.signature.internal.imaging.codec.blending;

public class DarkenBlend extends BlendMode2 {
    public DarkenBlend() {
        super(1684107883L);
    }

    @Override
    public byte blendChannel(byte dst, byte src, byte opacity, byte dstAlpha, byte srcAlpha) {
        if ((src & 255) <= (dst & 255)) {
            return this.blendWithAlpha(dst & 255, src & 255, dstAlpha & 255, srcAlpha & 255, opacity & 255);
        } else {
            return dst;
        }
    }
}
