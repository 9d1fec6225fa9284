/*
 * Three horizontal text alignments whose codes equal their ordinals. StringFormats maps CENTER and
 * RIGHT to alignment 1 and 2 and anything else to 0.
 */
package com.belvovio.signature.internal.drawing3;

public enum HorizontalAlignment2 {

    LEFT(0),
    CENTER(1),
    RIGHT(2);


    private final int value;

    public static HorizontalAlignment2[] valuesCopy() {
        return values().clone();
    }

    public static HorizontalAlignment2 fromName(String name) {
        return Enum.valueOf(HorizontalAlignment2.class, name);
    }

    private HorizontalAlignment2(int i) {
        this.value = i;
    }

    public int getValue() {
        return this.value;
    }
}
