/*
 * Pairs one CdrColor with a double offset to form a single gradient stop; both are plain mutable
 * fields, and the color stays null until it is set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.cdr.types;

public class CdrGradientStop {
    private CdrColor color;
    private double offset;

    public final CdrColor getColor() {
        return color;
    }

    public final void setColor(CdrColor value) {
        color = value;
    }

    public final double getOffset() {
        return offset;
    }

    public final void setOffset(double value) {
        offset = value;
    }
}
