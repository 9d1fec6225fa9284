/*
 * Lists five dash styles, each with an integer code equal to its ordinal, so a code can be turned
 * back into a constant by indexing the values array.
 */
package com.belvovio.signature.internal.drawing3;

import com.belvovio.signature.internal.c.a.b.generation.BorderDashStyle;

public enum DashStyle {

    SOLID(0),
    DASH(1),
    DOT(2),
    DASH_DOT(3),
    DASH_DOT_DOT(4);


    private final int value;

    public static DashStyle[] valuesCopy() {
        return (DashStyle[]) values().clone();
    }

    public static DashStyle fromName(String name) {
        return Enum.valueOf(DashStyle.class, name);
    }

    private DashStyle(int i) {
        this.value = i;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Picks the constant by position, so a border style code outside 0 to 4 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static DashStyle fromBorderStyle(BorderDashStyle borderDashStyle) {
        return valuesCopy()[borderDashStyle.getValue()];
    }

}
