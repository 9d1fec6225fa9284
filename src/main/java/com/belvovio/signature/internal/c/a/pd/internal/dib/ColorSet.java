/*
 * Holds three RgbColor slots that are created once and never reassigned, so the getters always
 * hand out the same live instances.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dib;

public class ColorSet {
    private final RgbColor first = new RgbColor();
    private final RgbColor second = new RgbColor();
    private final RgbColor third = new RgbColor();

    public final RgbColor getThird() {
        return third;
    }

    /**
     * Copies from value into the third slot: value.copyTo(third) overwrites third's red, green and
     * blue.
     */
    public final void copyThirdTo(RgbColor value) {
        value.copyTo(third);
    }

    public final RgbColor getSecond() {
        return second;
    }

    public final void copySecondTo(RgbColor value) {
        value.copyTo(second);
    }

    public final RgbColor getFirst() {
        return first;
    }

    public final void copyFirstTo(RgbColor value) {
        value.copyTo(first);
    }
}
