/*
 * Drives each color channel toward 0 or 255, depending on whether destination plus source
 * overflows a byte, then interpolates by opacity.
 */
package com.belvovio.signature.internal.imaging.codec.blending;

public class AddBlend extends BlendMode2 {
    public AddBlend() {
        super(1749903736L);
    }

    @Override
    public byte blendChannel(byte dst, byte src, byte opacity, byte dstAlpha, byte srcAlpha) {
        byte finalColor;
        // A zero source counts as 1, so dst 255 with src 0 sums to 256 and yields 255.
        if ((src & 255) == 0) {
            src = 1;
        }

        if ((dst & 255) + (src & 255) <= 255) {
            finalColor = 0x00;
        } else {
            finalColor = (byte) 255;
        }

        return this.interpolate(dst & 255, finalColor & 255, opacity & 255);
    }
}
