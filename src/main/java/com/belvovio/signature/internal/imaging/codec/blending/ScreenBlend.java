/*
 * Screen channel math: the target is 255 - ((255 - dst) * (255 - src) >> 8), interpolated by
 * opacity. Example: dst and src 128 give 255 - 63 = 192.
 */
package com.belvovio.signature.internal.imaging.codec.blending;

public class ScreenBlend extends BlendMode2 {
    public ScreenBlend() {
        super(1935897198L);
    }

    @Override
    public byte blendChannel(byte dst, byte src, byte opacity, byte dstAlpha, byte srcAlpha) {
        return this.interpolate(
                dst & 255,
                (255 - (((255 - (dst & 255)) * (255 - (src & 255))) >> 8)) & 255,
                opacity & 255);
    }
}
