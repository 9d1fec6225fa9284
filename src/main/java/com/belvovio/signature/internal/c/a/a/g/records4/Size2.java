/*
 * Element2 holding an int width and height, both defaulting to 0 and unchecked, so negative values
 * are kept; Mesh stores an array of them.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public final class Size2 extends Element2 {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        width = value;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int value) {
        height = value;
    }
}
