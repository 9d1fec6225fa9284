/*
 * Fills palette slots 2 and 3 of a DXT1 block from its two endpoints, writing the results into the
 * Color2 objects already held in the caller's one-element arrays. blendBlock picks the mode: with
 * hasAlpha true, slot 2 is the per-channel average and slot 3 has all components zero; otherwise
 * the two slots are the one-third and two-thirds blends.
 */
package com.belvovio.signature.internal.dxt1;

import com.belvovio.signature.internal.shaded.imaging.cad.Color2;

/**
 * Blends DXT1 palette colors.
 *
 */
public final class ColorBlender {
    public static void blendBlock(boolean hasAlpha, Color2 color0, Color2 color1, Color2[] third0, Color2[] third1) {
        if (hasAlpha) {
            blendHalf(color0.copy(), color1.copy(), third0);
            Color2 transparent = Color2.fromArgbComponents(0, 0, 0, 0);
            transparent.copyTo(third1[0]);
        } else {
            blendThirds(color0.copy(), color1.copy(), third0, third1);
        }
    }

    /**
     * Each channel is read as 0 to 255 through & 0xFF. Slot 2 is (2*c0 + c1) / 3 and slot 3 is (c0
     * + 2*c1) / 3, so red values of 255 and 0 give 170 and 85.
     */
    private static void blendThirds(Color2 color0, Color2 color1, Color2[] third0, Color2[] third1) {
        Color2.fromRgb((byte) (((((color0.getR() & 0xFF) * 2) + (color1.getR() & 0xFF)) / 3)) & 255, (byte) (((((color0.getG() & 0xFF) * 2) + (color1.getG() & 0xFF)) / 3)) & 255, (byte) (((((color0.getB() & 0xFF) * 2) + (color1.getB() & 0xFF)) / 3)) & 255).copyTo(third0[0]);
        Color2.fromRgb((byte) (((((color0.getR() & 0xFF)) + ((color1.getR() & 0xFF) * 2)) / 3)) & 255, (byte) (((((color0.getG() & 0xFF)) + ((color1.getG() & 0xFF) * 2)) / 3)) & 255, (byte) (((((color0.getB() & 0xFF)) + ((color1.getB() & 0xFF) * 2)) / 3)) & 255).copyTo(third1[0]);
    }

    /**
     * Averages each channel with truncation, so red values of 255 and 0 give 127.
     */
    private static void blendHalf(Color2 color0, Color2 color1, Color2[] third) {
        Color2.fromRgb((byte) ((((color0.getR() & 0xFF) + (color1.getR() & 0xFF)) / 2)) & 255, (byte) ((((color0.getG() & 0xFF) + (color1.getG() & 0xFF)) / 2)) & 255, (byte) ((((color0.getB() & 0xFF) + (color1.getB() & 0xFF)) / 2)) & 255).copyTo(third[0]);
    }
}
