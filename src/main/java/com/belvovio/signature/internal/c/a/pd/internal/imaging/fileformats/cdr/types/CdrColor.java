/*
 * Holds one color as plain mutable state: a color model code, a raw color value, a separate RGB
 * value and a byte opacity. No setter validates or derives one field from another, so changing
 * colorValue leaves rgbColorValue as it was and callers must keep the two in step.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.cdr.types;

public class CdrColor {
    private int colorModel;
    private int colorValue;
    private int rgbColorValue;
    private byte opacity;

    public final int getColorModel() {
        return colorModel;
    }

    public final void setColorModel(int value) {
        colorModel = value;
    }

    public final int getColorValue() {
        return colorValue;
    }

    public final void setColorValue(int value) {
        colorValue = value;
    }

    public final int getRgbColorValue() {
        return rgbColorValue;
    }

    public final void setRgbColorValue(int value) {
        rgbColorValue = value;
    }

    public final byte getOpacity() {
        return opacity;
    }

    public final void setOpacity(byte value) {
        opacity = value;
    }
}
