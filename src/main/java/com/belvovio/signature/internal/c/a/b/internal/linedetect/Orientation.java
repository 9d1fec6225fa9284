/*
 * Five line directions with codes 0 to 4 in declaration order; all() returns a copy of values(),
 * and fromName throws IllegalArgumentException for unknown names.
 */
package com.belvovio.signature.internal.c.a.b.internal.linedetect;

/**
 * Direction of a detected line.
 */
public enum Orientation {
    Horizontal(0),
    Angle45(1),
    Vertical(2),
    Angle135(3),
    Unknown(4);

    private int code;

    public static Orientation[] all() { return values().clone(); }
    public static Orientation fromName(String name) { return Enum.valueOf(Orientation.class, name); }

    private Orientation(int index) { code = index; }

    public int getCode() { return code; }
}
