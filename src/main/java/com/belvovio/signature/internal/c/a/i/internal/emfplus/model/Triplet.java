/*
 * Holds three integer color components, red, green and blue, with no check that any stays within 0
 * to 255 and no packing into one value.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.model;

public final class Triplet extends ShapePathRenderer {
    private int red;
    private int green;
    private int blue;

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
}
