/*
 * Holds red, green and blue as three int fields with plain getters and setters; all start at zero
 * and no setter clamps a value.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.model;

public class RgbComponents extends ArgumentValue {

    private int red, green, blue;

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
