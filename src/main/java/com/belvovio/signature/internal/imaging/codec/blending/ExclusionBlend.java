/*
 * Exclusion channel math: the target is dst + src - (dst * src >> 7), interpolated by opacity.
 * Example: dst 200 and src 100 give 300 - 156 = 144.
 */
package com.belvovio.signature.internal.imaging.codec.blending;

public class ExclusionBlend extends BlendMode2 {
    public ExclusionBlend() {
        super(1936553316L);
    }

    @Override
    public byte blendChannel(byte dst, byte src, byte opacity, byte dstAlpha, byte srcAlpha) {
        return this.interpolate((dst & 255), (((byte) ((dst & 255) + (src & 255) - (((dst & 255) * (src & 255)) >> 7))) & 255), opacity & 255);
    }
}
