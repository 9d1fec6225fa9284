/*
 * Mutable holder for an int red, green and blue and a byte alpha, with no range checks. Java bytes
 * are signed, so an alpha set as (byte) 255 reads back as -1.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry3;

public class ColorInfo {
    private int red;
    private int green;
    private int blue;
    private byte alpha;

    public final int getRed() {
        return red;
    }

    public final void setRed(int value) {
        red = value;
    }

    public final int getGreen() {
        return green;
    }

    public final void setGreen(int value) {
        green = value;
    }

    public final int getBlue() {
        return blue;
    }

    public final void setBlue(int value) {
        blue = value;
    }

    public final byte getAlpha() {
        return alpha;
    }

    public final void setAlpha(byte value) {
        alpha = value;
    }
}
