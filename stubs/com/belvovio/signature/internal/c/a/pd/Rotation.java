// Stand-in for the embedded PDF engine's Rotation enumeration (quarter turns), with the value mapping its callers use.
package com.belvovio.signature.internal.c.a.pd;

/**
 * Rotation in quarter turns, counter-clockwise as in PDF.
 */
public enum Rotation {
    None(0, 0),
    on90(1, 90),
    on180(2, 180),
    on270(3, 270);

    private final int value;
    private final int degrees;

    Rotation(int value, int degrees) {
        this.value = value;
        this.degrees = degrees;
    }

    public int getValue() {
        return value;
    }

    /** The member with this value; None for an unknown value. */
    public static Rotation getByValue(int value) {
        for (Rotation r : values()) {
            if (r.value == value) {
                return r;
            }
        }
        return None;
    }

    int toDegrees() {
        return degrees;
    }
}
