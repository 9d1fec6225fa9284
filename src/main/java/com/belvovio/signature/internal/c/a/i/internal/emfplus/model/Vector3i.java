/*
 * Holds three integer extents, width, height and depth, each stored and returned unchanged;
 * negative or zero values are accepted and nothing is derived from them.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.model;

public class Vector3i extends ArgumentValue {
    private int width;
    private int height;
    private int depth;

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int value) {
        width = value;
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int value) {
        height = value;
    }

    public final int getDepth() {
        return depth;
    }

    public final void setDepth(int value) {
        depth = value;
    }
}
