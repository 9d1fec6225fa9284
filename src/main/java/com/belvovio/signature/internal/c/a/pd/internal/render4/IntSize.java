/*
 * Mutable int width and height. Nothing checks for zero or negative values, and the static helpers
 * compare both fields exactly.
 */
package com.belvovio.signature.internal.c.a.pd.internal.render4;

/**
 * The int size object.
 */
public  class IntSize implements ValueObject {
    private int width;
    private int height;

    public IntSize(int width, int height)
    {
        setWidth(width);
        setHeight(height);
    }

    /**
     * Equal only when width and height both match; both arguments must be non-null.
     */
    public static boolean isEqual(IntSize size, IntSize size2)
    {
        return size.getWidth() == size2.getWidth() && size.getHeight() == size2.getHeight();
    }

    public static boolean isNotEqual(IntSize size, IntSize size2)
    {
        return !isEqual(size, size2);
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
}
