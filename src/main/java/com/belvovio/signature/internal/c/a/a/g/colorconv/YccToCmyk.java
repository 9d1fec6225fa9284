/*
 * Turns packed three-byte YCbCr pixels into four-byte pixels. It first computes RGB in floating
 * point and then splits that into cyan, magenta, yellow and black fractions. The loop walks the
 * whole source array from index 0 in steps of three and fills target from index 0, four bytes per
 * triple.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class YccToCmyk extends ColorConverter {
    public YccToCmyk(int width, int height, int components, ColorModel2 sourceModel, ColorModel3 colorModel, ColorModel2 targetModel, int mode) {
        super(width, height, components, sourceModel, colorModel.getSource(), targetModel, mode);
    }

    @Override
    protected void convert(byte[] source, int sourceOffset, int sourceLength, int width, int height, byte[] target, int targetOffset, int targetStride) {
        int offset = 0;
        // source.length must be a multiple of 3 and target must hold four bytes per triple, or an
        // index runs past an array end.
        for (int sourceIndex = 0; sourceIndex < source.length; sourceIndex += 3) {
            short y = (short) (source[sourceIndex] & 255);
            short cb = (short) (source[sourceIndex + 1] & 255);
            short cr = (short) (source[sourceIndex + 2] & 255);
            float red = (float) (((double) y) + (1.402d * ((double) (cr - 128))));
            float green = (float) ((((double) y) - (0.34414d * ((double) (cb - 128)))) - (0.71414d * ((double) (cr - 128))));
            float blue = (float) (((double) y) + (1.772d * ((double) (cb - 128))));
            float cyan = 1.0f - (red / 255.0f);
            float magenta = 1.0f - (green / 255.0f);
            float yellow = 1.0f - (blue / 255.0f);
            // Black is the smallest of the three fractions, capped at 1. Red, green and blue are
            // not clamped, so the fractions can fall outside 0..1.
            float black = MathHelper.min(MathHelper.min(MathHelper.min(1.0f, cyan), magenta), yellow);
            float yellowPart;
            float magentaPart;
            float cyanPart;
            // When black is within 0.001 of 1, the divisor 1 - black is near zero, so the parts
            // are set to zero instead of dividing.
            if (((double) MathHelper.abs(black - 1.0f)) < 0.001d) {
                yellowPart = 0.0f;
                magentaPart = 0.0f;
                cyanPart = 0.0f;
            } else {
                cyanPart = (cyan - black) / (1.0f - black);
                magentaPart = (magenta - black) / (1.0f - black);
                yellowPart = (yellow - black) / (1.0f - black);
            }
            // Algebraically 255*(1 - part)*(1 - black) equals 255*(1 - cyan), which is red, so the
            // first three bytes come out as clamped red, green and blue and the fourth as 255*(1 -
            // black). For y = cb = cr = 128 all four are about 128 before the int cast truncates.
            target[offset++] = (byte) (int) MathHelper.max(0.0f, MathHelper.min(255.0f, 255.0f * (1.0f - cyanPart) * (1.0f - black)));
            target[offset++] = (byte) (int) MathHelper.max(0.0f, MathHelper.min(255.0f, 255.0f * (1.0f - magentaPart) * (1.0f - black)));
            target[offset++] = (byte) (int) MathHelper.max(0.0f, MathHelper.min(255.0f, 255.0f * (1.0f - yellowPart) * (1.0f - black)));
            target[offset++] = (byte) (int) MathHelper.max(0.0f, MathHelper.min(255.0f, 255.0f * (1.0f - black)));
        }
    }
}
