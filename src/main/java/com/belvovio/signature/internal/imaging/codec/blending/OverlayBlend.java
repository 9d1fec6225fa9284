/*
 * Overlay-style channel math chosen by the source value: a scaled multiply below 128, a scaled
 * inverse multiply from 128 up, then interpolation by opacity.
 */
package com.belvovio.signature.internal.imaging.codec.blending;

public class OverlayBlend extends BlendMode2 {
    public OverlayBlend() {
        super(1749838196L);
    }

    @Override
    public byte blendChannel(byte dst, byte src, byte opacity, byte dstAlpha, byte srcAlpha) {
        byte blendedColor;
        if ((src & 255) < 128) {
            // Example: dst 100 and src 64 give 6400 >> 7 = 50.
            blendedColor = (byte) (((dst & 255) * (src & 255)) >> 7);
        } else {
            blendedColor = (byte) (255 - ((255 - (src & 255)) * (255 - (dst & 255)) >> 7));
        }

        return this.interpolate(
                (dst & 255),
                (blendedColor & 255),
                (opacity & 255));
    }
}
