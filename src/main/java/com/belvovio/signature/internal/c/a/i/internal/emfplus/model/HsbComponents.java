/*
 * Holds hue, saturation and brightness as three int fields with plain getters and setters; all
 * start at zero and no setter checks a range.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.model;

public class HsbComponents extends ArgumentValue {

    private int hue, saturation, brightness;

    public final int getHue() {
        return hue;
    }

    public final void setHue(int value) {
        hue = value;
    }

    public final int getSaturation() {
        return saturation;
    }

    public final void setSaturation(int value) {
        saturation = value;
    }

    public final int getBrightness() {
        return brightness;
    }

    public final void setBrightness(int value) {
        brightness = value;
    }
}
