/*
 * Mutable record of one element's index, position, size, depth, visibility flag and byte mode. It
 * has no checks linking its fields, so a negative width or height, or any index, is stored as
 * given.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry3;

public class Metrics {
    private int index;
    private double left;
    private double top;
    private boolean visible;
    private double width;
    private double height;
    private double depth;
    private byte mode;

    /**
     * The arguments are positional in the order index, left, top, visible, width, height, depth,
     * mode. The boolean sits between top and width, so a misplaced argument among the doubles
     * compiles without error.
     */
    public Metrics(int index, double left, double top, boolean visible, double width, double height, double depth, byte mode) {
        this.index = index;
        this.left = left;
        this.top = top;
        this.visible = visible;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.mode = mode;
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int value) {
        index = value;
    }

    public final double getLeft() {
        return left;
    }

    public final void setLeft(double value) {
        left = value;
    }

    public final double getTop() {
        return top;
    }

    public final void setTop(double value) {
        top = value;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean value) {
        visible = value;
    }

    public final double getWidth() {
        return width;
    }

    public final void setWidth(double value) {
        width = value;
    }

    public final double getHeight() {
        return height;
    }

    public final void setHeight(double value) {
        height = value;
    }

    public final double getDepth() {
        return depth;
    }

    public final void setDepth(double value) {
        depth = value;
    }

    public final byte getMode() {
        // Java bytes are signed, so a mode stored as (byte) 200 reads back as -56.
        return mode;
    }

    public final void setMode(byte value) {
        mode = value;
    }
}
