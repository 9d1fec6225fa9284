/*
 * Colour comparisons for the magic wand: two colours match when each channel differs by strictly
 * less than the tolerance, in either RGB or YUV.
 */
package com.belvovio.signature.internal.c.a.i.internal.magicwand;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.magicwand.ColorYUV;

public final class ColorDistance {
    public static boolean isWithinTolerance(Color color1, Color color2, int tolerance) {
        // Channels are masked with 0xFF so they compare as 0 to 255. With tolerance 10, red 200
        // against 191 passes (difference 9) but against 190 fails (difference 10). A tolerance of
        // 0 never matches.
        return MathUtils.abs((color1.getR() & 0xFF) - (color2.getR() & 0xFF)) < tolerance &&
                MathUtils.abs((color1.getG() & 0xFF) - (color2.getG() & 0xFF)) < tolerance &&
                MathUtils.abs((color1.getB() & 0xFF) - (color2.getB() & 0xFF)) < tolerance;
    }

    public static boolean isWithinTolerance(ColorYUV colorYuv1, ColorYUV colorYuv2, int tolerance) {
        return MathUtils.abs(colorYuv1.getY() - colorYuv2.getY()) < tolerance &&
                MathUtils.abs(colorYuv1.getU() - colorYuv2.getU()) < tolerance &&
                MathUtils.abs(colorYuv1.getV() - colorYuv2.getV()) < tolerance;
    }

    public static boolean isWithinToleranceWideY(ColorYUV colorYuv1, ColorYUV colorYuv2, int tolerance) {
        // Same as the YUV check, except luma may differ by up to twice the tolerance, for example
        // by less than 20 when the tolerance is 10.
        return MathUtils.abs(colorYuv1.getY() - colorYuv2.getY()) < 2 * tolerance &&
                MathUtils.abs(colorYuv1.getU() - colorYuv2.getU()) < tolerance &&
                MathUtils.abs(colorYuv1.getV() - colorYuv2.getV()) < tolerance;
    }
}
