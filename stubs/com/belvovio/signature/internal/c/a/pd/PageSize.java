// Stand-in for the embedded PDF engine's PageSize (width and height in points).
package com.belvovio.signature.internal.c.a.pd;

/**
 * A page size in points (1/72 inch).
 */
public final class PageSize {
    private final float width;
    private final float height;

    public PageSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
