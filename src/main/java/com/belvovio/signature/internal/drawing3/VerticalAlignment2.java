/*
 * Three vertical text alignments whose codes equal their ordinals. StringFormats turns MIDDLE and
 * BOTTOM into line alignment 1 and 2 and any other value into 0.
 */
package com.belvovio.signature.internal.drawing3;

public enum VerticalAlignment2 {

    TOP(0),
    MIDDLE(1),
    BOTTOM(2);


    private final int value;

    public static VerticalAlignment2[] valuesCopy() {
        return values().clone();
    }

    public static VerticalAlignment2 fromName(String name) {
        return Enum.valueOf(VerticalAlignment2.class, name);
    }

    private VerticalAlignment2(int i) {
        this.value = i;
    }

    public int getValue() {
        return this.value;
    }
}
