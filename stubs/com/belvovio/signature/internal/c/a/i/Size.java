// Stand-in for the embedded imaging engine's Size (an integer width and height), on plain Java.
package com.belvovio.signature.internal.c.a.i;

/**
 * A width and a height in whole pixels.
 */
public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The same size with float components.
     */
    public static SizeF to_SizeF(Size size) {
        return new SizeF(size.getWidth(), size.getHeight());
    }
}
