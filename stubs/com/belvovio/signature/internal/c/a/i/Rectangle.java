// Stand-in for the embedded imaging engine's Rectangle (an integer rectangle), on plain Java.
package com.belvovio.signature.internal.c.a.i;

/**
 * A rectangle in pixels: its left-top corner and its size.
 */
public class Rectangle {
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    public Rectangle(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
