/*
 * A mutable record of seven integer glyph measurements, all zero on construction. Left, top and
 * right can only be set, while bottom, width, height and depth can be both set and read.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class GlyphBounds {
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int width;
    private int height;
    private int depth;

    /**
     * Each field is set through its setter, so every measurement starts at zero.
     */
    public GlyphBounds() {
        this.setLeft(0);
        this.setTop(0);
        this.setRight(0);
        this.setBottom(0);
        this.setWidth(0);
        this.setHeight(0);
        this.setDepth(0);
    }

    public final void setLeft(int left) {
        this.left = left;
    }

    public final void setTop(int top) {
        this.top = top;
    }

    public final void setRight(int right) {
        this.right = right;
    }

    public final int getBottom() {
        return this.bottom;
    }

    public final void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public final int getWidth() {
        return this.width;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final int getDepth() {
        return this.depth;
    }

    public final void setDepth(int depth) {
        this.depth = depth;
    }
}
