/*
 * Mutable holder for three integers (width, height and offset), read and written only through its
 * getters and setters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing8;

public class Dimensions {
    private int width;
    private int height;
    private int offset;

    /**
     * A new instance starts with width 8 and with height and offset 0; the constructor sets them
     * through the setters rather than assigning the fields directly.
     */
    public Dimensions() {
        setWidth(8);
        setHeight(0);
        setOffset(0);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
