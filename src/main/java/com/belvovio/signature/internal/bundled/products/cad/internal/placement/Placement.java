/*
 * Holds a width, a height and a 64-bit offset as plain mutable values behind final getters and
 * setters; no setter checks its input, so zero or negative values are kept as given.
 */
package com.belvovio.signature.internal.bundled.products.cad.internal.placement;

public class Placement {
    private int width;
    private int height;
    private long offset;

    public final int getWidth() {
        return this.width;
    }

    public final void setWidth(int value) {
        this.width = value;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setHeight(int value) {
        this.height = value;
    }

    public final long getOffset() {
        return this.offset;
    }

    public final void setOffset(long value) {
        this.offset = value;
    }
}
