/*
 * Holds the red, green, blue and alpha channels as separate shorts for a record built with a
 * parent RecordBase.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class ColorRecord2 extends RecordBase {
    /**
     * Each channel is a signed short with no range check, so any value from -32768 to 32767 is
     * stored as given.
     */
    private short red;
    private short green;
    private short blue;
    private short alpha;

    public ColorRecord2(RecordBase parent) {
        super(parent);
    }

    public final short getRed() {
        return red;
    }

    public final void setRed(short value) {
        red = value;
    }

    public final short getGreen() {
        return green;
    }

    public final void setGreen(short value) {
        green = value;
    }

    public final short getBlue() {
        return blue;
    }

    public final void setBlue(short value) {
        blue = value;
    }

    public final short getAlpha() {
        return alpha;
    }

    public final void setAlpha(short value) {
        alpha = value;
    }
}
