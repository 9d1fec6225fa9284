/*
 * Holds left, top, right and bottom margins as plain int fields that default to 0 and that the
 * setters store without checks for sign or ordering.
 */
package com.belvovio.signature.internal.c.a.i.internal.rasterization;

public class Margins {
    private int left;
    private int top;
    private int right;
    private int bottom;

    public final int getLeft() {
        return this.left;
    }

    public final void setLeft(int value) {
        this.left = value;
    }

    public final int getTop() {
        return this.top;
    }

    public final void setTop(int value) {
        this.top = value;
    }

    public final int getRight() {
        return this.right;
    }

    public final void setRight(int value) {
        this.right = value;
    }

    public final int getBottom() {
        return this.bottom;
    }

    public final void setBottom(int value) {
        this.bottom = value;
    }
}
