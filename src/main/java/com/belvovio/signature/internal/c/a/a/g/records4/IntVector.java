/*
 * Vector2 adding an int array beside the inherited float values; the two arrays are independent.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public final class IntVector extends Vector2 {
    private int[] elements;

    public int[] getElements() {
        return elements;
    }

    public void setElements(int[] value) {
        elements = value;
    }
}
