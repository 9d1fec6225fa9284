/*
 * Mutable integer rectangle (left, top, width, height) that SignatureArea fills from pictures,
 * images and geometry shapes and copies back into an area through applyRect.
 */
package com.belvovio.signature.domain;

/**
 * Signature rectangle area bounds
 */
public class RectBounds {
    private int left;

    public final int getLeft() {
        return left;
    }

    public final void setLeft(int value) {
        left = value;
    }

    private int top;

    public final int getTop() {
        return top;
    }

    public final void setTop(int value) {
        top = value;
    }

    private int width;

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int value) {
        width = value;
    }

    private int height;

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int value) {
        height = value;
    }
}
