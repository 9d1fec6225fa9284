/*
 * Tests whether a color lies in the box between a minimum and a maximum color, checking red, green
 * and blue bounds inclusively and ignoring alpha.
 */
package com.belvovio.signature.internal.core.engine.slides.internal.images;

import com.belvovio.signature.internal.text2.ArgbColor;

public class ColorRange {
    private ArgbColor min;
    private ArgbColor max;

    public final ArgbColor getMin() {
        return min;
    }

    public final ArgbColor getMax() {
        return max;
    }

    public final boolean contains(ArgbColor color) {
        return color.getRed() >= getMin().getRed() && color.getRed() <= getMax().getRed() &&
                color.getGreen() >= getMin().getGreen() && color.getGreen() <= getMax().getGreen() &&
                color.getBlue() >= getMin().getBlue() && color.getBlue() <= getMax().getBlue();
    }

    @Override
    public int hashCode() {
        // Uses the same 397-multiply-and-xor mixing as ColorMatrix.hashOf; min and max must be
        // non-null.
        return min.hashCode() * 397 ^ max.hashCode();
    }
}
